package app.payment

typealias ErrorInfo = model.ErrorInfo
