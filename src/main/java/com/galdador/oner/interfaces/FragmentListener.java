/*
 * Fragment-to-host channel. The CallByRef overload lets the host write a reply value back to the
 * fragment.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.enums.FragAct;
import com.util.common.CallByRef;

public interface FragmentListener {
    void onFragmentInteract(FragAct act);
    void onFragmentInteract(FragAct act, CallByRef rtn);
}
