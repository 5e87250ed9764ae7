// Stand-in for CircleMenu (com.hitomi.cmlibrary), which isn't served here: called with the index
// of the tapped sub button, in the order the sub buttons were added.
package com.hitomi.cmlibrary;

public interface OnMenuSelectedListener {

    void onMenuSelected(int index);
}
