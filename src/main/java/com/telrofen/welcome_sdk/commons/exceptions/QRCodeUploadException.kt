/*
 * Builds the message of this Exception when it is constructed. decrypt passes the source
 * characters, a seed, and longKey XORed with a fixed constant to DecodeState.decode. It then
 * rewrites every character from position 4 onward: each is XORed with one of the first four
 * characters and passed, with its offset and longKey, to a reflectively resolved routine. A second
 * resolved routine advances state.position, and the message is the buffer without its first four
 * characters.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.PointF
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.support.DecodeState
import com.decoder.support.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The companion's static initializer sets longKey when the class loads, before the superclass
 * constructor calls createMessage.
 */
class QRCodeUploadException : Exception(createMessage()) {
	companion object {
		private var branchState = 0
		private var branchSeed = 1
		private var staticState = 1
		private var longKey = 0L
		private var staticSeed = 0

		init {
			initKey()
			val step = staticState + 61
			staticSeed = step % 128
			if (step % 2 != 0) {
				try {
					val quotient = 64 / 0
				} catch (e: Throwable) {
					throw e
				}
			}
		}

		/**
		 * PointF.length(0f, 0f) is 0.0f, so the sign term is 0 and the seed passed to decrypt is
		 * 1.
		 */
		private fun createMessage(): String {
			val length = PointF.length(0.0f, 0.0f)
			val seed = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1
			val result = arrayOfNulls<Any>(1)
			decrypt("", seed, result)
			return (result[0] as String).intern()
		}

		// Decodes the obfuscated message text into result[0].
		private fun decrypt(source: String?, seed: Int, result: Array<Any?>) {
			val chars = source?.toCharArray()
			val state = DecodeState()
			// The first four characters of the decoded array act as a repeating key for the rest
			// and are dropped from the message.
			val decoded = DecodeState.decode(longKey xor 0x9C08B85E60E493D3uL.toLong(), chars, seed)
			state.position = 4
			val step = branchSeed + 49
			branchState = step % 128
			val parity = step % 2
			// The loop ends only when the resolved routine below advances state.position past the
			// last index.
			while (state.position < decoded.size) {
				val loopStep = branchSeed + 81
				branchState = loopStep % 128
				val loopParity = loopStep % 2
				state.offset = state.position - 4
				val position = state.position
				// For example, at position 6 the character is XORed with decoded[2], and its
				// offset is 2.
				val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
				val offset = state.offset.toLong()
				val key = longKey
				val transformed = try {
					val args = arrayOfNulls<Any>(3)
					args[2] = key
					args[1] = offset
					args[0] = mixed
					var method: Any? = MethodResolver.cache.get(1302932073)
					if (method == null) {
						val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
						method = (MethodResolver.loadClass(
							(TextUtils.getCapsMode("", 0, 0) + 48301).toChar(),
							32 - TextUtils.lastIndexOf("", '0'),
							1591 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
						) as Class<*>).getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
						MethodResolver.cache.put(1302932073, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				decoded[position] = transformed
				// The resolved routine advances the decode position.
				try {
					val args = arrayOfNulls<Any>(2)
					args[1] = state
					args[0] = state
					var method: Any? = MethodResolver.cache.get(1298052070)
					if (method == null) {
						val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
						method = (MethodResolver.loadClass(
							TextUtils.getTrimmedLength("").toChar(),
							(ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 39,
							(if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 71
						) as Class<*>).getMethod("", Any::class.java, Any::class.java)
						MethodResolver.cache.put(1298052070, method)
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
			// The decoded array needs at least four characters. With exactly four, the message is
			// empty.
			result[0] = String(decoded, 4, decoded.size - 4)
		}

		/**
		 * The key is read both when seeding DecodeState.decode and for each character's transform.
		 */
		internal fun initKey() {
			longKey = 2314653894894403400L
		}
	}
}
