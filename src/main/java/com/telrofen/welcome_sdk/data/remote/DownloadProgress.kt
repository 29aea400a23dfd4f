package com.telrofen.welcome_sdk.data.remote

/** How far the recognition SDK's download has got, in bytes. */
class DownloadProgress(val downloadedBytes: Long, val totalBytes: Long)
