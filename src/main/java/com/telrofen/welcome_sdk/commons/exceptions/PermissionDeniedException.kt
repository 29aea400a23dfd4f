/*
 * Builds the message of this Exception when it is constructed, by decoding from charTable and a
 * parameter array. decrypt first maps every charTable entry through a reflectively resolved
 * routine, then copies count characters starting at start. When a flag string is given, it mixes
 * each character with the previous output character, using one of two routines chosen by that
 * character's flag byte. It then rotates, optionally reverses, and subtracts shift from each
 * character. Resolved methods are cached in MethodResolver.cache, and initMethodNameData and
 * initCharTable must run in the companion init before createMessage.
 */
package com.telrofen.welcome_sdk.commons.exceptions

import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.support.IntHolder
import com.decoder.support.reflect.MethodResolver
import java.lang.reflect.Method

/**
 * The companion's static initializer runs on class load, before the superclass constructor
 * evaluates createMessage.
 */
class PermissionDeniedException : Exception(createMessage()) {
	companion object {
		@JvmField
		var methodNameData: ByteArray? = null

		@JvmField
		var methodNameSeed = 0

		private var charTable: CharArray? = null
		private var branchState = 0
		private var branchSeed = 0
		private var staticState = 0
		private var staticSeed = 0

		init {
			initMethodNameData()
			branchState = 0
			branchSeed = 1
			staticState = 0
			staticSeed = 1
			initCharTable()
			val step = staticState + 85
			staticSeed = step % 128
			if (step % 2 == 0) {
				try {
					val missing: Any? = null
					missing!!.hashCode()
				} catch (e: Throwable) {
					throw e
				}
			}
		}

		/**
		 * The result comes back through a one-element array and is interned.
		 */
		private fun createMessage(): String {
			val params = intArrayOf()
			val result = arrayOfNulls<Any>(1)
			decrypt("", false, params, result)
			return (result[0] as String).intern()
		}

		// Decodes the obfuscated message text into result[0].
		private fun decrypt(source: String?, reverse: Boolean, params: IntArray, result: Array<Any?>) {
			// Encoding as ISO-8859-1 gives exactly one flag byte per character for codes up to
			// 255.
			val flags = source?.toByteArray(Charsets.ISO_8859_1)
			val holder = IntHolder()
			// params is read as start, count, shift and rotation, so it needs at least four
			// entries.
			val start = params[0]
			val count = params[1]
			val shift = params[2]
			val rotation = params[3]
			// charTable itself is never changed; each call decodes a fresh copy, so the per-entry
			// routine runs once per entry on every call.
			var table = charTable
			if (table != null) {
				val step = branchState + 37
				branchSeed = step % 128
				val parity = step % 2
				val original: CharArray = table
				val size = original.size
				val decoded = CharArray(size)
				var i = 0
				while (true) {
					if (i >= size) {
						table = decoded
						break
					}
					val c = original[i]
					val transformed = try {
						val args = arrayOf<Any?>(c.code)
						var method: Any? = MethodResolver.cache.get(1641158699)
						if (method == null) {
							method = (MethodResolver.loadClass(
								(ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
								27 - TextUtils.getCapsMode("", 0, 0),
								1377 - TextUtils.indexOf("", '0')
							) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
							MethodResolver.cache.put(1641158699, method)
						}
						(method as Method).invoke(null, *args) as Char
					} catch (e: Throwable) {
						val cause = e.cause
						if (cause != null) {
							throw cause
						}
						throw e
					}
					decoded[i] = transformed
					i++
				}
			}
			// start+count must lie within the decoded table, and charTable must be non-null here,
			// or arraycopy throws.
			var chars = CharArray(count)
			System.arraycopy(table, start, chars, 0, count)
			if (flags != null) {
				val step = branchState + 37
				branchSeed = step % 128
				val mixed: CharArray
				var previous: Char
				// The parity of branchState+37 picks the initial "previous" value of 1 or 0 for
				// the first character.
				if (step % 2 == 0) {
					mixed = CharArray(count)
					holder.index = 0
					previous = '\u0001'
				} else {
					mixed = CharArray(count)
					holder.index = 0
					previous = '\u0000'
				}
				while (holder.index < count) {
					val loopStep = branchState + 31
					branchSeed = loopStep % 128
					val loopParity = loopStep % 2
					// A flag byte of exactly 1 selects the routine cached under one key; any other
					// byte selects the routine cached under the other. Both take the current code
					// and the previous output code.
					if (flags[holder.index].toInt() == 1) {
						val position = holder.index
						val current = chars[holder.index]
						val transformed = try {
							val args = arrayOfNulls<Any>(2)
							args[1] = previous.code
							args[0] = current.code
							var method: Any? = MethodResolver.cache.get(1351367547)
							if (method == null) {
								val elapsedCpuTime = Process.getElapsedCpuTime()
								method = (MethodResolver.loadClass(
									((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 48300).toChar(),
									TextUtils.getOffsetBefore("", 0) + 33,
									1592 - ExpandableListView.getPackedPositionGroup(0L)
								) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
								MethodResolver.cache.put(1351367547, method)
							}
							(method as Method).invoke(null, *args) as Char
						} catch (e: Throwable) {
							val cause = e.cause
							if (cause != null) {
								throw cause
							}
							throw e
						}
						mixed[position] = transformed
						val branchStep = branchSeed + 31
						branchState = branchStep % 128
						val branchParity = branchStep % 2
					} else {
						val position = holder.index
						val current = chars[holder.index]
						val transformed = try {
							val args = arrayOfNulls<Any>(2)
							args[1] = previous.code
							args[0] = current.code
							var method: Any? = MethodResolver.cache.get(1415100984)
							if (method == null) {
								val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
								method = (MethodResolver.loadClass(
									View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
									39 - Drawable.resolveOpacity(0, 0),
									1441 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
								) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
								MethodResolver.cache.put(1415100984, method)
							}
							(method as Method).invoke(null, *args) as Char
						} catch (e: Throwable) {
							val cause = e.cause
							if (cause != null) {
								throw cause
							}
							throw e
						}
						mixed[position] = transformed
					}
					// Chaining on the output character makes each result depend on every earlier
					// result, so the characters must be processed in order.
					previous = mixed[holder.index]
					// The resolved routine advances the holder's index.
					try {
						val args = arrayOfNulls<Any>(2)
						args[1] = holder
						args[0] = holder
						var method: Any? = MethodResolver.cache.get(169816153)
						if (method == null) {
							val target = MethodResolver.loadClass(
								(View.MeasureSpec.getSize(0) + 34851).toChar(),
								((Process.getThreadPriority(0) + 20) shr 6) + 43,
								TextUtils.indexOf("", '0') + 695
							) as Class<*>
							val name = arrayOfNulls<Any>(1)
							methodName(0, 0, 0, name)
							method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
							MethodResolver.cache.put(169816153, method)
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
				chars = mixed
			}
			var next: Int
			// Rotates left by `rotation`. For example, with count 4 and rotation 1, split is 3 and
			// "abcd" becomes "bcda".
			if (rotation > 0) {
				val copy = CharArray(count)
				next = 0
				System.arraycopy(chars, 0, copy, 0, count)
				val split = count - rotation
				System.arraycopy(copy, 0, chars, split, rotation)
				System.arraycopy(copy, rotation, chars, 0, split)
			} else {
				next = 0
			}
			// The loop steps holder.index from 0 to count-1 and fills the new array from the end
			// of chars.
			if (reverse) {
				val reversed = CharArray(count)
				while (true) {
					holder.index = next
					if (holder.index >= count) {
						break
					}
					reversed[holder.index] = chars[count - holder.index - 1]
					next = holder.index + 1
				}
				chars = reversed
			}
			// Subtracts params[2] from every character. For example, with shift 3, code 100
			// becomes 97.
			if (shift > 0) {
				var index = 0
				while (true) {
					holder.index = index
					if (holder.index >= count) {
						break
					}
					val step = branchState + 1
					branchSeed = step % 128
					val parity = step % 2
					chars[holder.index] = (chars[holder.index].code - params[2]).toChar()
					index = holder.index + 1
				}
			}
			// This is the last step, after the table decode, the mixing, the rotation, the
			// reversal and the shift.
			result[0] = String(chars)
		}

		// Builds the name of a reflectively resolved method into result[0].
		private fun methodName(start: Short, size: Int, seed: Byte, result: Array<Any?>) {
			// The index is incremented before each data read, and each data byte is subtracted
			// from the running value. With size 0 the length is 1, so only the first value (99 -
			// start*3) is written and no data is read. A null methodNameData turns that first
			// value into index minus value.
			var index = 3 - seed * 2
			var value = 99 - start * 3
			val length = 1 - size * 4
			val data = methodNameData
			val bytes = ByteArray(length)
			var position: Int
			if (data == null) {
				value = -value + index
				position = 0
			} else {
				position = 0
			}
			while (true) {
				index++
				val next = position + 1
				bytes[position] = value.toByte()
				if (next == length) {
					result[0] = java.lang.String(bytes, 0).toString()
					return
				}
				value = -data!![index] + value
				position = next
			}
		}

		/**
		 * Also sets methodNameSeed, which the shown code does not read.
		 */
		internal fun initMethodNameData() {
			methodNameData = byteArrayOf()
			methodNameSeed = 46
		}

		/**
		 * Must run before decrypt, which copies from this table.
		 */
		internal fun initCharTable() {
			charTable = charArrayOf()
		}
	}
}
