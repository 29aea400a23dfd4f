package com.telrofen.welcome_sdk.data

/** What the screens' components take from the SDK: the repository. */
interface IncodeWelcomeRepositoryComponent {
    val incodeRepository: IncodeWelcomeRepository
}
