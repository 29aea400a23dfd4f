/*
 * Records, for each Backend, whether it is running, in one shared EnumMap. The first call to
 * either method creates that map under double-checked locking on the class. setRunning overwrites
 * a backend's flag, and isRunning reads it back.
 */
package com.oblevex.justinmobile.obscured

import java.util.EnumMap

class BackendStateTracker private constructor() {
    companion object {
        @Volatile
        private var instance: BackendStateTracker? = null
        private lateinit var mStateMap: MutableMap<Backend, Boolean>

        private fun ensureInitialized() {
            if (instance == null) {
                synchronized(BackendStateTracker::class.java) {
                    if (instance == null) {
                        mStateMap = EnumMap(Backend::class.java)
                        instance = BackendStateTracker()
                    }
                }
            }
        }

        fun isRunning(backend: Backend?): Boolean {
            ensureInitialized()
            return if (mStateMap.containsKey(backend)) {
                mStateMap[backend]!!
            } else {
                // A backend never passed to setRunning, or a null one, counts as running.
                true
            }
        }

        fun setRunning(
            backend: Backend,
            running: Boolean,
        ) {
            ensureInitialized()
            mStateMap[backend] = running
        }
    }
}
