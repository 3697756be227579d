/*
 * An empty fragment whose behaviour all comes from BaseBackFragment.
 */
package com.evledex.mycoffee.search.add;

import com.evledex.mycoffee.base.BaseBackFragment;

public class NoteFragment extends BaseBackFragment{
}
