package com.aldanex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void hotItemsLoad() {
		functions.loadhotitems();
		assertTrue(globalvariables.hotitemexists);
	}
}
