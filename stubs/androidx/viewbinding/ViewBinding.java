/* Stand-in for androidx.databinding:viewbinding (the ViewBinding interface), which no registry here serves:
   the hand-written bindings implement it. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
