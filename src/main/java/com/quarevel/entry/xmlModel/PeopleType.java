package com.quarevel.entry.xmlModel;

import android.content.Context;

import com.quarevel.tools.QuareVelTools;

import java.io.Serializable;

/**
 * A traveller type the tour accepts, e.g. &lt;peopleType&gt;&lt;name&gt;adult&lt;/name&gt;&lt;/peopleType&gt;.
 */
public class PeopleType implements Serializable {
	private static final long serialVersionUID = 8016233577434575085L;
	String name;

	public String getName() {
		return name;
	}

	/**
	 * The localised label of a known type (adult, child, infant, senior, junior, student,
	 * military); any other name is shown as sent.
	 */
	public String getDisplayName(Context context) {
		return QuareVelTools.getDisplayPeopleType(context, name);
	}
}
