package com.telrofen.welcome_sdk.ui.camera.videostreaming

import android.app.Application
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository

/** Streams the video selfie to a live video call (frames through MirrorVideoCapturer). */
class VideoStreamingManager(val application: Application, val repository: IncodeWelcomeRepository)
