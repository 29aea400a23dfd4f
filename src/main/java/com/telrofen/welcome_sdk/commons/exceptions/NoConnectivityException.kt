/*
 * Builds the message of this IOException when it is constructed, by decoding characters in the
 * companion object. createMessage derives a length, a rotation and an offset from platform calls
 * and hands them to decrypt. decrypt adds the offset to each source character and passes it, with
 * charKey, to a routine looked up by reflection. It then rotates the buffer left and optionally
 * reverses it. Every reflective lookup is cached in MethodResolver.cache under a fixed integer
 * key, and methodName builds the method names from methodNameData.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.support.Counter
import com.decoder.support.reflect.MethodResolver
import java.io.IOException
import java.lang.reflect.Method

/**
 * The companion's static initializer runs when the class is loaded, so charKey and methodNameData
 * are set before the superclass constructor calls createMessage.
 */
class NoConnectivityException : IOException(createMessage()) {
	companion object {
		/**
		 * Exposed as a public static field, so Java code can read or replace the bytes that
		 * methodName walks.
		 */
		@JvmField
		var methodNameData: ByteArray? = null

		@JvmField
		var methodNameSeed = 0

		/**
		 * Passed as the second int argument to the per-character routine in decrypt.
		 */
		private var charKey = 0
		private var branchState = 0
		private var branchSeed = 0
		private var staticState = 0
		private var staticSeed = 0

		/**
		 * methodNameData must be set before any method name is built, and charKey before the first
		 * character is transformed.
		 */
		init {
			initMethodNameData()
			branchState = 0
			branchSeed = 1
			staticState = 0
			staticSeed = 1
			initCharKey()
			val step = staticState + 99
			staticSeed = step % 128
			val parity = step % 2
		}

		/**
		 * decrypt returns its text through a one-element array, and the string is interned so that
		 * repeated constructions share one instance.
		 */
		private fun createMessage(): String {
			val length = TextUtils.indexOf("", '0') + 48
			val rotation = (ViewConfiguration.getJumpTapTimeout() shr 16) + 25
			val offset = ExpandableListView.getPackedPositionGroup(0L) + 127
			val result = arrayOfNulls<Any>(1)
			decrypt(length, "", false, rotation, offset, result)
			return (result[0] as String).intern()
		}

		// Decodes the obfuscated message text into result[0].
		private fun decrypt(length: Int, source: String?, reverse: Boolean, rotation: Int, offset: Int, result: Array<Any?>) {
			// With a null source and a positive length, the `chars!!` read at the first character
			// throws a NullPointerException.
			val chars = source?.toCharArray()
			val counter = Counter()
			var output = CharArray(length)
			counter.index = 0
			// Only the reflective routine at the end of each pass moves counter.index, so the loop
			// ends only if that routine advances it toward length.
			while (true) {
				if (counter.index >= length) {
					// Rotates left by `rotation`. For example, with length 5 and shift 2, "abcde"
					// becomes "cdeab". A shift greater than length makes arraycopy throw.
					if (rotation > 0) {
						val step = branchSeed + 121
						branchState = step % 128
						val parity = step % 2
						counter.shift = rotation
						val copy = CharArray(length)
						System.arraycopy(output, 0, copy, 0, length)
						System.arraycopy(copy, 0, output, length - counter.shift, counter.shift)
						System.arraycopy(copy, counter.shift, output, 0, length - counter.shift)
					}
					if (reverse) {
						val step = branchState + 41
						branchSeed = step % 128
						val parity = step % 2
						val reversed = CharArray(length)
						counter.index = 0
						while (counter.index < length) {
							reversed[counter.index] = output[length - counter.index - 1]
							// The resolved routine advances the counter.
							try {
								val args = arrayOfNulls<Any>(2)
								args[1] = counter
								args[0] = counter
								// The first lookup loads the class, builds the name and caches the
								// Method. The same key is used at the per-character step below, so
								// whichever step runs first fills the cache for both.
								var method: Any? = MethodResolver.cache.get(-866496440)
								if (method == null) {
									val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
									val target = MethodResolver.loadClass(
										(TextUtils.indexOf("", '0', 0) + 49406).toChar(),
										37 - TextUtils.lastIndexOf("", '0'),
										(if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 368
									) as Class<*>
									val name = arrayOfNulls<Any>(1)
									methodName(0, 0, 0, name)
									method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
									MethodResolver.cache.put(-866496440, method)
								}
								(method as Method).invoke(null, *args)
							} catch (e: Throwable) {
								// Rethrows the cause of the reflective wrapper, so callers see the
								// invoked routine's own exception.
								val cause = e.cause
								if (cause != null) {
									throw cause
								}
								throw e
							}
						}
						output = reversed
					}
					result[0] = String(output)
					return
				}
				counter.value = chars!![counter.index]
				// For example, with offset 127 a source code of 65 becomes 192 before the key
				// step.
				output[counter.index] = (offset + counter.value.code).toChar()
				val position = counter.index
				val current = output[position]
				val key = charKey
				val transformed = try {
					val args = arrayOfNulls<Any>(2)
					args[1] = key
					args[0] = current.code
					var method: Any? = MethodResolver.cache.get(1630612370)
					if (method == null) {
						val target = MethodResolver.loadClass(
							((Process.getThreadPriority(0) + 20) shr 6).toChar(),
							33 - (ViewConfiguration.getScrollBarSize() shr 8),
							View.MeasureSpec.getMode(0) + 456
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						methodName(0, 0, 1, name)
						method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						MethodResolver.cache.put(1630612370, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				// Overwrites the shifted character in place with the routine's result.
				output[position] = transformed
				// The resolved routine advances the counter.
				try {
					val args = arrayOfNulls<Any>(2)
					args[1] = counter
					args[0] = counter
					var method: Any? = MethodResolver.cache.get(-866496440)
					if (method == null) {
						val target = MethodResolver.loadClass(
							(49404 - ImageFormat.getBitsPerPixel(0)).toChar(),
							Drawable.resolveOpacity(0, 0) + 38,
							TextUtils.lastIndexOf("", '0') + 370
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						methodName(0, 0, 0, name)
						method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
						MethodResolver.cache.put(-866496440, method)
					}
					(method as Method).invoke(null, *args)
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
			}
		}

		// Builds the name of a reflectively resolved method into result[0].
		private fun methodName(start: Int, size: Int, seed: Int, result: Array<Any?>) {
			// With size 0 the length is 1, so only the first byte (seed*2+107, or 107 for seed 0)
			// is written and the data is never read. When methodNameData is null, that first byte
			// is raised by the starting index, and any further byte would fail at `data!!`.
			var index = 4 - start * 4
			val data = methodNameData
			var value = seed * 2 + 107
			val length = size * 3 + 1
			val bytes = ByteArray(length)
			var position: Int
			if (data == null) {
				val previous = index
				index++
				value += previous
				position = 0
			} else {
				position = 0
			}
			while (true) {
				val next = position + 1
				bytes[position] = value.toByte()
				if (next == length) {
					// The deprecated hibyte String constructor with hibyte 0 maps each byte to a
					// char from 0 to 255.
					result[0] = java.lang.String(bytes, 0).toString()
					return
				}
				val delta = data!![index]
				index++
				value += delta
				position = next
			}
		}

		/**
		 * Called from the companion init before any message is decoded.
		 */
		internal fun initCharKey() {
			charKey = -1051431800
		}

		/**
		 * Also sets methodNameSeed, which the shown code does not read.
		 */
		internal fun initMethodNameData() {
			methodNameData = byteArrayOf()
			methodNameSeed = 200
		}
	}
}
