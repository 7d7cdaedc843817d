/*
 * Parses LDAP filter strings with LdapFilterParser and matches the filters against one fixed set
 * of attributes for Alice. The boolean passed to the parser decides whether values must match in
 * case: with true, cn=alice fails, and with false it matches. The tests cover presence, >= and <=,
 * substrings, and, or, not, hex escapes, malformed filters and a value that is not a string.
 */
package com.ibm.lwi.security.ldap.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

import org.junit.Test;

/**
 * Parsing LDAP filters and matching attributes against them.
 */
public class LdapFilterParserTest {

    private static Attributes alice() {
        // With true, BasicAttributes ignores the case of attribute IDs.
        Attributes attributes = new BasicAttributes(true);
        attributes.put("cn", "Alice");
        attributes.put("age", "31");
        attributes.put("mail", "alice@example.org");
        // The value holds *, ( and ), which a filter can only match when they are written as
        // escapes.
        attributes.put("note", "a*b (x)");
        return attributes;
    }

    private static boolean matches(String filter) throws FilterParsingException {
        // Builds a case-sensitive parser for each call and matches against a fresh copy of the
        // attributes.
        return new LdapFilterParser(true).parseFilter(filter).matches(alice());
    }

    @Test
    public void simpleTerms() throws Exception {
        assertTrue(matches("(cn=Alice)"));
        assertFalse(matches("(cn=Bob)"));
        assertTrue(matches("(mail=*)"));
        assertFalse(matches("(phone=*)"));
        // Age is 31, so >=30 and <=31 hold while >=32 and <=30 fail.
        assertTrue(matches("(age>=30)"));
        assertFalse(matches("(age>=32)"));
        assertTrue(matches("(age<=31)"));
        assertFalse(matches("(age<=30)"));
    }

    @Test
    public void substrings() throws Exception {
        assertTrue(matches("(cn=Al*)"));
        assertTrue(matches("(cn=*ice)"));
        // The pieces A, i and e appear in that order in Alice, so the filter matches.
        assertTrue(matches("(cn=A*i*e)"));
        assertTrue(matches("(mail=*@*)"));
        assertFalse(matches("(cn=A*x*e)"));
        // "Alic" at the start and "ce" at the end would need six characters, but Alice has five,
        // so there is no match.
        assertFalse(matches("(cn=Alic*ce)"));
    }

    @Test
    public void andOrNot() throws Exception {
        assertTrue(matches("(&(cn=Alice)(age>=30))"));
        assertFalse(matches("(&(cn=Alice)(age>=40))"));
        assertTrue(matches("(|(cn=Bob)(age>=30))"));
        assertFalse(matches("(|(cn=Bob)(age>=40))"));
        assertTrue(matches("(!(cn=Bob))"));
        assertTrue(matches("(&(!(cn=Bob))(|(mail=*)(phone=*)))"));
        // Compared as sets, so the order and the second cn do not matter.
        assertEquals(new HashSet<String>(Arrays.asList("cn", "age")),
                new HashSet<String>(Arrays.asList(new LdapFilterParser(true).parseFilter("(&(cn=a)(|(age=1)(cn=b)))").getAttributes())));
    }

    @Test
    public void escapesStandForTheirCharacters() throws Exception {
        // \2a, \28 and \29 stand for *, ( and ), which gives the literal "a*b (x)".
        assertTrue(matches("(note=a\\2ab \\28x\\29)"));
        // The escaped star is a literal character and not a wildcard, so "a*c" must begin the
        // value, and it does not.
        assertFalse(matches("(note=a\\2ac*)"));
    }

    @Test
    public void caseSensitivity() throws Exception {
        assertFalse(matches("(cn=alice)"));
        assertTrue(new LdapFilterParser(false).parseFilter("(cn=alice)").matches(alice()));
        // A parser that ignores case also matches substrings in any case.
        assertTrue(new LdapFilterParser(false).parseFilter("(cn=AL*)").matches(alice()));
    }

    @Test
    public void badFilters() {
        // An empty filter throws IllegalArgumentException and not FilterParsingException.
        assertThrows(IllegalArgumentException.class, () -> matches(""));
        // Unclosed, two top-level filters, a bare & in a value, an empty value, an empty and, a
        // bad hex escape and no parentheses each fail to parse.
        for (String filter : new String[] { "(cn=Alice", "(cn=Alice)(age=31)", "(cn=a&b)", "(cn=)", "(&)", "(cn=\\2g)", "cn=Alice" }) {
            assertThrows(filter, FilterParsingException.class, () -> matches(filter));
        }
    }

    @Test
    public void aValueThatIsNotAString() throws Exception {
        Attributes attributes = new BasicAttributes(true);
        // The filter parses, but matching it against an Integer value throws.
        attributes.put("age", Integer.valueOf(31));
        LdapFilter filter = new LdapFilterParser(true).parseFilter("(age=31)");
        assertThrows(RuntimeException.class, () -> filter.matches(attributes));
    }
}
