/*
 * An open Exception subclass for module configuration errors; it carries only a message.
 */
package com.telrofen.welcome_sdk.modules.exceptions

open class ModuleConfigurationException(message: String) : Exception(message)
