package com.telrofen.welcome_sdk.data.remote.beans

/** How the back-end processed the ID: from its front side only, or from both sides. */
class IdProcessDetails(val isFrontSideOnly: Boolean)
