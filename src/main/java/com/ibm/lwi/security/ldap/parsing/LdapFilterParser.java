package com.ibm.lwi.security.ldap.parsing;

import com.ibm.lwi.security.Msg;

import java.util.ArrayList;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used for parsing an LDAP filter string.
 * <br>It parses the filter to small and simple filters and returns the result of the
 * parsing as LdapFilter object.
 * <br>Supports equality, comparison and substring expressions.
 * <br>Parsing of Extendible Match expression is not supported.
 */
public class LdapFilterParser {

	public static final String _sccs_id = "@(#)91        1.4  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/ldap/parsing/LdapFilterParser.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:11";

	private static final Logger logger = Logger.getLogger(LdapFilterParser.class.getPackage().getName());
	private static final String CLASS_NAME = LdapFilterParser.class.getName();
	private static final Level FINER_LEVEL = Level.FINER;

	private static final String EMPTY_STRING = "";
	private static final String STAR = "*";

	// characters and states to be used in the parsing process
	private static final char L_BRAKET_CH = '(';
	private static final char R_BRAKET_CH = ')';
	private static final char EQULAS_CH = '=';
	private static final char LESS_CHAR = '<';
	private static final char GREATER_CHAR = '>';
	private static final char TILDA_CHAR = '~';
	private static final char OR_CHAR = '|';
	private static final char AND_CHAR = '&';
	private static final char NOT_CHAR = '!';
	private static final char ESC_CHAR = '\\';
	private static final char SPACE_CHAR = ' ';
	private static final char TAB_CHAR = '\t';
	private static final char F_FEED_CHAR = '\f';
	private static final char CAR_RET_CHAR = '\r';
	private static final char NEW_LINE_CHAR = '\n';

	/**
	 * Possible states in the process of parsing the LDAP filter
	 */
	enum PARSE_STATE {INITIAL, LEFT_BRACKET, BINARY, NOT, COMPARE, L_ANGLE, R_ANGLE, ID, VAL, ESC, ESC1, FILTER};

	/**
	 * Possible operators which are allowed in the parsing
	 */
	enum OP {OR, AND, L_EQUALS, G_EQUALS, EQUALS};

	/**
	 * Passed unchanged to every value matcher built in closingFilter.
	 */
	private boolean caseSensitive;

	/**
	 * @param caseSensitive Is the matching of LDAP attributes will be case sensitive
	 */
	public LdapFilterParser(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/**
	 * This method will parse the string containing the LDAP filter
	 * to LdapFilter object
	 *
	 * @param filter The string containing the LDAP filter
	 * @return An LdapFilter object that is equivalent to the given filter
	 */
	public LdapFilter parseFilter(final String filter) throws FilterParsingException {
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.entering(CLASS_NAME, "parseFilter", filter);
		}
		// Null and empty input is rejected before the try block, so it leaves as an
		// IllegalArgumentException and is never wrapped in FilterParsingException.
		if (filter == null || filter.length() == 0) {
			IllegalArgumentException iae = new IllegalArgumentException(Msg.formatter.getString(ErrorKeys.SUPPLIED_FILTER_IS_EMPTY_ERR));
			logger.throwing(CLASS_NAME, "parseFilter", iae);
			throw iae;
		}
		char[] chars = filter.toCharArray();
		// the next stack the parser uses for knowing in which point of the parse it in.
		Stack<PARSE_STATE> stateStack = new Stack<PARSE_STATE>();

		// Contains the OP's which the parser ran into
		Stack<OP> operandStack = new Stack<OP>();

		// used for holding temporary value for the attributes and values
		Stack<String> valuesStack = new Stack<String>();

		// the filter stack is used to hold sub-filters as they get parsed.
		Stack<LdapFilter> filterStack = new Stack<LdapFilter>();

		StringBuilder buff = new StringBuilder();

		PARSE_STATE lastState = PARSE_STATE.INITIAL;
		// INITIAL stays at the bottom of stateStack. A complete filter leaves exactly FILTER on
		// top of it, which the final check relies on.
		stateStack.push(lastState);
		LdapFilter resultedFilter = null;
		try {
			// The parsing process is done in FSM (finite state machine)
			// way. This means that each character of the input filter is
			// processed base on the previous characters and it's state that
			// was already processed.

			for (int charIndex = 0; charIndex < chars.length; charIndex++) {

				char ch = chars[charIndex];
				// An escape is a backslash plus exactly two hex digits. ESC expects the first
				// digit, ESC1 the second, then parsing goes back to VAL. The backslash and digits
				// stay encoded in buff and are decoded later by the matchers, so a ')' right after
				// a backslash fails here.
				if (lastState == PARSE_STATE.ESC || lastState == PARSE_STATE.ESC1) {
					// The supplied filter may contain escaped characters in
					// their escaped form in the format: slash followed
					// by two 2 hexadecimal characters base 16 representation
					// of an ANSI character.
					// The hexadecimal digits are kept in the buff, so they
					// can be saved later as part of bigger value.
					// After the Hexa representation exists the filter could
					// contain continuation of the same value.

					// Value may contain character as two 2 hexadecimal character
					// starting with slash
					if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') ||
							(ch >= 'A' && ch <= 'F')) {
						buff.append(ch);
					}
					else {
						badParsing(filter, charIndex, ch, Msg.formatter.getString(ErrorKeys.BAD_ESCAPED_CHAR_ERR));
					}
					// When we reach this state this means that we are in middle
					// of value to be saved. As such, the lastState and new state
					// should be VAL.
					if (lastState == PARSE_STATE.ESC) {
						// this for ESC1, it will be replaced to VAL
						// before the next iteration of VAL check.
						lastState = PARSE_STATE.ESC1;
					}
					else {
						lastState = PARSE_STATE.VAL;
					}
					continue;
				}
				boolean unexpectedChar = false;
				switch (ch) {
					case L_BRAKET_CH:
					{
						// '(' is legal at the very start, after '&', '|' or '!', or after a closed
						// sub-filter. A second top-level filter such as "(a=b)(c=d)" passes here
						// and is rejected only by the final check.
						if (lastState != PARSE_STATE.BINARY
								&& lastState != PARSE_STATE.NOT
								&& lastState != PARSE_STATE.INITIAL
								&& lastState != PARSE_STATE.FILTER) {
							// Filter starts with open bracket, and can contain
							// such bracket after negation, binary operator or
							// after another filter (closed bracket).
							unexpectedChar = true;
							break;
						}
						lastState = PARSE_STATE.LEFT_BRACKET;
						stateStack.push(lastState);
					}
					break;
					// These characters are errors in any state other than LEFT_BRACKET, including
					// inside values. "(cn=a&b)" is rejected, so such characters must be written as
					// \XX escapes.
					case OR_CHAR:
					case AND_CHAR:
					{
						if (lastState != PARSE_STATE.LEFT_BRACKET) {
							// binary operator can exists only after left bracket
							unexpectedChar = true;
							break;
						}
						lastState = PARSE_STATE.BINARY;
						stateStack.push(lastState);
						// This OP is popped by closingFilter when the matching ')' arrives.
						OP binOp = (ch == AND_CHAR) ? OP.AND : OP.OR;
						operandStack.push(binOp);
					}
					break;
					case NOT_CHAR:
					{
						if (lastState != PARSE_STATE.LEFT_BRACKET) {
							// not operator can exists only after left bracket
							unexpectedChar = true;
							break;
						}
						lastState = PARSE_STATE.NOT;
						stateStack.push(PARSE_STATE.NOT);
					}
					break;
					case LESS_CHAR:
					case GREATER_CHAR:
					{
						if (lastState == PARSE_STATE.ID) {
							if (charIndex + 1 >= filter.length()
									|| EQULAS_CH != filter.charAt(charIndex + 1)) {
								// Less and greater operators must be directly followed by '='
								unexpectedChar = true;
								break;
							}
							// The '=' that must follow '<' or '>' is consumed here, so "(age>=5)"
							// yields G_EQUALS with the value "5".
							charIndex++;
							lastState = PARSE_STATE.COMPARE;
							OP cmpOp = (ch == LESS_CHAR) ? OP.L_EQUALS : OP.G_EQUALS;
							operandStack.push(cmpOp);
							// The attribute id should be saved now
							valuesStack.push(buff.toString());
							buff.setLength(0);
							stateStack.push(lastState);

						}
						else if (lastState == PARSE_STATE.VAL) {
							// Less/Greater char can be found within value, and
							// should be saved as part of that value.
							buff.append(ch);
						}
						else {
							unexpectedChar = true;
							break;
						}
					}
					break;
					case EQULAS_CH:
					{
						// An '=' right after the operator also starts the value, so "(a==b)" gives
						// EQUALS with the value "=b".
						if (lastState == PARSE_STATE.VAL || lastState == PARSE_STATE.COMPARE) {
							buff.append(ch);
							if (lastState == PARSE_STATE.COMPARE) {
								// The value starts here
								lastState = PARSE_STATE.VAL;
								stateStack.push(lastState);
							}
						}
						else if (lastState == PARSE_STATE.ID) {
							// Only the first '=' after an id ends the id. Every later '=' is value
							// text.
							operandStack.push(OP.EQUALS);
							lastState = PARSE_STATE.COMPARE;
							// The id value should be saved now
							valuesStack.push(buff.toString());
							buff.setLength(0);
							stateStack.push(lastState);
						}
						else {
							unexpectedChar = true;
						}
					}
					break;
					case TILDA_CHAR:
					{
						// '~' is only value text, so "(cn~=x)" is rejected here.
						if (lastState != PARSE_STATE.VAL && lastState != PARSE_STATE.COMPARE) {
							// tilda char is allowed within value
							unexpectedChar = true;
							break;
						}
						buff.append(ch);
						if (lastState == PARSE_STATE.COMPARE) {
							lastState = PARSE_STATE.VAL;
							stateStack.push(lastState);
						}
					}
					break;
					case ESC_CHAR:
					{
						if (lastState != PARSE_STATE.VAL
								&& lastState != PARSE_STATE.COMPARE) {
							// escape character can be found only within
							// value
							unexpectedChar = true;
							break;
						}
						// When the escape opens the value, VAL is pushed now while lastState
						// becomes ESC. After the two hex digits, lastState returns to VAL and
						// agrees with the stack top again.
						if (lastState == PARSE_STATE.COMPARE) {
							// The value starts here
							stateStack.push(PARSE_STATE.VAL);
						}
						lastState = PARSE_STATE.ESC;
						buff.append(ch);
					}
					break;
					case SPACE_CHAR:
					case TAB_CHAR:
					case NEW_LINE_CHAR:
					case CAR_RET_CHAR:
					case F_FEED_CHAR:
					{
						// Special space characters can appear only within
						// values or as part of comparing operations.
						if (lastState != PARSE_STATE.VAL
								&& lastState != PARSE_STATE.COMPARE) {
							// Whitespace outside a value is an error, so "(cn =x)" and "( cn=x)"
							// are rejected. Leading and trailing blanks inside a value are kept.
							unexpectedChar = true;
							break;
						}
						buff.append(ch);
						if (lastState == PARSE_STATE.COMPARE) {
							lastState = PARSE_STATE.VAL;
							stateStack.push(lastState);
						}
					}
					break;
					case R_BRAKET_CH:
					{
						// closingFilter reduces the stacks for this bracket to a single FILTER
						// entry. False means the ')' did not close a well-formed filter, for
						// example "(a=)" or "(&)".
						if (closingFilter(stateStack, filterStack, operandStack, valuesStack, buff)) {
							lastState = PARSE_STATE.FILTER;
							stateStack.push(lastState);
						}
						else {
							badParsing(filter, charIndex, ch);
						}
					}
					break;
					default:
					{
						// Any other character is part of an attribute id
						// or of a value.
						if (lastState == PARSE_STATE.ID || lastState == PARSE_STATE.VAL
								|| lastState == PARSE_STATE.COMPARE
								|| lastState == PARSE_STATE.LEFT_BRACKET) {
							// Characters with no case above, '*' included, are taken literally.
							// '*' gains its meaning only in closingFilter.
							buff.append(ch);
							if (lastState == PARSE_STATE.COMPARE) {
								// The value starts here
								lastState = PARSE_STATE.VAL;
								stateStack.push(lastState);
							}
							else if (lastState == PARSE_STATE.LEFT_BRACKET) {
								lastState = PARSE_STATE.ID;
								stateStack.push(lastState);
							}
							continue;
						}
						unexpectedChar = true;
						break;
					}
				}
				if (unexpectedChar) {
					badParsing(filter, charIndex, ch, Msg.formatter.getString(ErrorKeys.UNEXPECTED_CHAR_ERR));
				}
			}

			// The filter was fully parsed it should be remained with one filter
			// in the stack

			PARSE_STATE prevState = stateStack.pop();
			// Accepted end: the last character was ')', only INITIAL lies under FILTER, and
			// exactly one filter was built. "(a=b" ends in VAL and is rejected. "(a=b)(c=d)"
			// leaves two filters and is also rejected.
			if (!(lastState == PARSE_STATE.FILTER && prevState == PARSE_STATE.FILTER &&
					PARSE_STATE.INITIAL == stateStack.peek() && filterStack.size() == 1)) {
				badParsing(Msg.formatter.getString(ErrorKeys.BAD_FINAL_STATE_ERR, filter));
			}

			resultedFilter = filterStack.pop();
		}
		catch (FilterParsingException fpe) {
			// Parse errors already built pass through unchanged. Any other exception, such as one
			// from a matcher constructor or an emptied stack, is wrapped together with the filter
			// text.
			throw fpe;
		}
		catch (Exception e) {
			FilterParsingException fpe = new FilterParsingException(Msg.formatter.getString(ErrorKeys.FAILED_TO_PARSE_FILTER_ERR,
					filter), e);
			logger.throwing(CLASS_NAME, "parseFilter", fpe);
			throw fpe;
		}
		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "parseFilter", resultedFilter);
		}
		return resultedFilter;
	}

	/**
	 * This method handle the situation of closing filter. Once the filter is
	 * closed and fully parsed, a new filter (not or binary) could be added
	 * and the parsing process related char should be removed from the stacks
	 *
	 * @return Was the filter successful (true to continue)
	 */
	private boolean closingFilter(final Stack<PARSE_STATE> stateStack,
		final Stack<LdapFilter> filterStack,
		final Stack<OP> operandStack,
		final Stack<String> valuesStack,
		StringBuilder buff) throws FilterParsingException {

		if (logger.isLoggable(FINER_LEVEL)) {
			Object[] params = {"stateStack", stateStack, "filterStack", filterStack,
												 "operandStack", operandStack, "valuesStack", valuesStack, "buff", buff
												};
			logger.entering(CLASS_NAME, "closingFilter", params);
		}

		LdapFilterMatcher ldapFilter = null;
		// The popped state tells what is being closed. FILTER means sub-filters of '!', '&' or
		// '|'; VAL means a simple attribute comparison. Anything else, such as COMPARE for "(a=)",
		// is rejected.
		PARSE_STATE state = stateStack.pop();
		if (state == PARSE_STATE.FILTER) {
			// There was a sub filter found (not/and/or) so the filter should
			// be saved accordingly.
			if (PARSE_STATE.NOT == stateStack.peek()) {
				// If last filter has negation then such
				// negation should be updated.
				stateStack.pop();
				// The negation applies in place to the single sub-filter on top of filterStack.
				// That sub-filter stays there, and this ')' only closes the '!' bracket.
				LdapFilter upperFilter = filterStack.peek();
				upperFilter.setNotPrefix();
			}
			else {
				// Super filter should be created, that will refer all the
				// sub filters in binary operation (and/or)
				ArrayList<LdapFilter> filters = new ArrayList<LdapFilter>();
				// Collects consecutive sub-filters down to the BINARY state. They come off the
				// stack in reverse, so "(&(a=1)(b=2))" gives [b=2, a=1]. Reaching NOT here means
				// '!' held more than one sub-filter, which is rejected.
				while (state == PARSE_STATE.FILTER) {
					filters.add(filterStack.pop());
					state = stateStack.pop();
				}
				if (state != PARSE_STATE.BINARY) return false;
				OP operand = operandStack.pop();
				boolean ORFlag = (operand == OP.OR) ? true : false;
				FilterList filterList = new FilterList(filters, ORFlag);
				filterStack.push(filterList);
			}
		}
		else if (state == PARSE_STATE.VAL) {
			// The filter which was closed is matching so it should be carefully
			// parsed to attribute matching object and included with into
			// LdapFilterMatcher object and push to stack
			String value = buff.toString();
			buff.setLength(0);
			if (value.length() == 0) {
				// an empty value is not allowed
				return false;
			}
			state = stateStack.pop();
			if (state != PARSE_STATE.COMPARE) return false;
			OP operand = operandStack.pop();
			IAttributeMatcher matcher = null;
			switch (operand) {
				case EQUALS: {
					// The value is still in escaped form here. Only a literal '*' selects presence
					// or substring matching; an escaped character stays \XX text and never counts
					// as a wildcard.
					if (STAR.equals(value)) {
						matcher = new PresentMatcher();
					}
					else if (value.contains(STAR)) {
						matcher = new SubstringAttributeMatcher(value, caseSensitive);
					}
					else {
						matcher = new ExactMatcher(value, caseSensitive);
					}
					break;
				}
				case G_EQUALS: {
					matcher = new GreaterOrEqualsMatcher(value, caseSensitive);
					break;
				}
				case L_EQUALS: {
					matcher = new LesserOrEqualsMatcher(value, caseSensitive);
					break;
				}
				default: return false;
			}
			// Under VAL the stack holds COMPARE and then ID, the reverse of the order in which the
			// id and the operator were pushed.
			state = stateStack.pop();
			if (state != PARSE_STATE.ID) return false;
			String id = valuesStack.pop();
			if (id == null || id.length() == 0) return false;
			// push the new filter to the stack
			ldapFilter = new LdapFilterMatcher(id, matcher);
			filterStack.push(ldapFilter);
		}
		else return false;
		// Every filter, simple or compound, ends by popping its own LEFT_BRACKET.
		state = stateStack.pop();
		if (state != PARSE_STATE.LEFT_BRACKET) return false;

		if (logger.isLoggable(FINER_LEVEL)) {
			logger.exiting(CLASS_NAME, "closingFilter", true);
		}

		return true;
	}

	/**
	 * Throws a FilterParsingException
	 *
	 * @param message Message of the exception
	 */
	private void badParsing(String message) throws FilterParsingException {
		FilterParsingException fpe = new FilterParsingException(message);
		logger.throwing(CLASS_NAME, "badParsing", fpe);
		throw fpe;
	}

	/**
	 * Creates an exception with detailed message and throw it
	 */
	private void badParsing(final String parseString, int index, char currentChar, final String message) throws FilterParsingException {
		// At index 0, parsed and remained stay null, so the message shows no split.
		String parsed = null;
		String remained = null;
		// When the index lies inside the filter, split the filter into the
		// part already parsed and the part that remained.
		if (parseString != null && index > 0 && index < parseString.length()) {
			parsed = parseString.substring(0, index);
			remained = parseString.substring(index);
		}
		String[] args = {message, parseString, parsed, remained, String.valueOf(index), String.valueOf(currentChar)};
		FilterParsingException rte = new FilterParsingException(Msg.formatter.getString(
				ErrorKeys.PARSING_FAILED_AT_ERR, (Object[]) args));
		logger.throwing(CLASS_NAME, "badParsing", rte);
		throw rte;
	}

	private void badParsing(final String parseString, int index, char currentChar) throws FilterParsingException {
		badParsing(parseString, index, currentChar, EMPTY_STRING);
	}


}
