package com.quarevel.entry;

import com.galvalix.common.entry.BaseBusStop;

/**
 * Adds nothing to BaseBusStop and gives this package its own type.
 */
public class BusStop extends BaseBusStop {
	private static final long serialVersionUID = 2231470395853215674L;
}
