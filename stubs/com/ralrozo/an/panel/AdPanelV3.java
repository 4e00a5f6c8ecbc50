// Stand-in for the maker's ad panel (not available here): it never opens, so back presses pass on.
package com.ralrozo.an.panel;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdPanelV3 {

	public boolean bShowing = false;

	public AdPanelV3(Context context, int startUpAdPopUpInterval, RelativeLayout layout, String analyticsId,
			int orientation) {
	}

	// Closes the panel; true when it was showing (the back press is used).
	public boolean handleBackPress() {
		boolean wasShowing = bShowing;
		bShowing = false;
		return wasShowing;
	}
}
