package app.transaction

typealias ErrorInfo = model.ErrorInfo
