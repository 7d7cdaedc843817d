/*
 * Tests the filter strings that FilterHelper builds and checks. A filter is made of "field action
 * value" parts joined by commas. addFilter adds one part, and checkFilter passes only when the
 * value given for each field meets every part of the filter. From the assertions: > means starts
 * with, < ends with, # contains, = equals and ! differs, and a dot after the action ignores case.
 */
package com.ibm.lwi.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Building group filters and checking values against them.
 */
public class FilterHelperTest {

    @Test
    public void addFilterJoinsComponentsAndKeepsTheFilterOnAnUnsupportedAction() {
        // A null filter starts a new one with a single part.
        String filter = FilterHelper.addFilter(null, "name", FilterHelper.START_WITH, "B");
        assertEquals("name > B", filter);
        filter = FilterHelper.addFilter(filter, "role", FilterHelper.EQUALS_IC, "local");
        assertEquals("name > B,role =. local", filter);
        // "&" is not an action, so the filter comes back unchanged.
        assertEquals(filter, FilterHelper.addFilter(filter, "cn", "&", "Bruno"));
    }

    @Test
    public void eachAction() {
        assertTrue(FilterHelper.checkFilter("name > Bo", "name", "Bob"));
        assertTrue(FilterHelper.checkFilter("name < ob", "name", "Bob"));
        assertTrue(FilterHelper.checkFilter("name # o", "name", "Bob"));
        assertTrue(FilterHelper.checkFilter("name = Bob", "name", "Bob"));
        assertTrue(FilterHelper.checkFilter("name ! Joe", "name", "Bob"));
        assertFalse(FilterHelper.checkFilter("name ! Bob", "name", "Bob"));
        assertFalse(FilterHelper.checkFilter("name = bob", "name", "Bob"));
    }

    @Test
    public void theDotIgnoresCase() {
        assertTrue(FilterHelper.checkFilter("name =. bob", "name", "Bob"));
        assertTrue(FilterHelper.checkFilter("name >. BO", "name", "Bob"));
    }

    @Test
    public void everyComponentOfTheFieldMustHold() {
        String filter = "name > B,role =. local";
        assertTrue(FilterHelper.checkFilter(filter, new String[] { "name", "role" }, new String[] { "Bob", "LOCAL" }));
        // Brian meets "name > B", but GLOBAL fails "role =. local", so the whole check fails.
        assertFalse(FilterHelper.checkFilter(filter, new String[] { "name", "role" }, new String[] { "Brian", "GLOBAL" }));
        // A field that no part of the filter names fails.
        assertFalse(FilterHelper.checkFilter(filter, "desc", "anything"));
    }

    @Test
    public void aComponentWithoutActionOrFieldFails() {
        // The first part has no spaced action and the second has no field, so both fail.
        assertFalse(FilterHelper.checkFilter("field1*VaLue1", "field1", "VaLue1"));
        assertFalse(FilterHelper.checkFilter("= Bob", "name", "Bob"));
    }
}
