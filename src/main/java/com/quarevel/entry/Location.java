/*
 * Adds nothing to BaseLocation and gives it a type in this package.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseLocation;

public class Location extends BaseLocation{
}
