package com.ibm.lwi.security.impl;

import java.util.logging.Level;

/**
 * This Helper class enables users to create a filter to apply to group names.
 * A filter is composed of comma separated key action key_value entries
 * where
 * key takes its value in names such as:
 *     - name
 *     - role
 *     - desc
 *     - fullname
 *     - local
 *     - global,
 * action takes its value in the following :
 *     - > startswith
 *     - < endswith
 *     - = equals
 *     - ! not equals 
 *     - # contains
 *     
 * It's possible to make a filter entry case insensitive by adding a '.' after the action.
 * For ex : name >. joe
 *
 * After building the filter string, we can check it by setting
 * the key/value pair to check.
 * 
 * Ex :
 *     myFilter = FilterHelper.addFilter(null, "name", ">.", "Joe");
 *     ==> addFilter will return "name >. Joe"
 *     myFilter = FilterHelper.addFilter(myFilter, "role", "=", "LOCAL");
 *     ==> filter will return "name >. Joe,role = LOCAL"
 *     myFilter = FilterHelper.addFilter(myFilter, "cn", "&", "Bruno");
 *     ==> filter will return "name >. Joe,role = LOCAL"
 *     
 */

public class FilterHelper {

    /** SCCS identification string for this class */
    public static final String _sccs_id = "@(#)45        1.4  src/lwi/security/com.ibm.lwi.security.authengine/src/com/ibm/lwi/security/impl/FilterHelper.java, lwi_security, 53lwi811, 1127A_53lwi811 6/16/11 16:14:09";

    /**
     * Filter actions
     */
    public static final String START_WITH = ">";
    /**
     * Each ignore-case action is its base action character followed by a dot. checkFilter reads
     * one action character and then looks for the dot right after it.
     */
    public static final String START_WITH_IC = ">.";
    public static final String ENDS_WITH = "<";
    public static final String ENDS_WITH_IC = "<.";
    public static final String CONTAINS = "#";
    public static final String CONTAINS_IC = "#.";
    public static final String EQUALS = "=";
    public static final String EQUALS_IC = "=.";
    public static final String NOT_EQUALS = "!";
    public static final String NOT_EQUALS_IC = "!.";
    
    /**
     * Filter fields
     */
    public static final String NAME = "name";
    public static final String ROLE = "role";
    public static final String DESCRIPTION = "desc";
    public static final String FULL_NAME = "fullname";
    public static final String LOCAL = "local";
    public static final String GLOBAL = "global";
    
    private static String CLASS_NAME = FilterHelper.class.getName();
    
    /**
     * Every action is a single character. Any character from this string, anywhere in a text,
     * counts as an action.
     */
    private static String actions = START_WITH + ENDS_WITH + CONTAINS + EQUALS + NOT_EQUALS;
    
    private final static String EMPTY_STR = ""; //$NON-NLS-1$
    
    private final static char FLD_SEPARATOR = ',';
    private static final char SPACE_CHAR = ' ';
    private static final char TAB_CHAR = '\t';
    private static final char DOT = '.';
    
    /**
     * Left trim a string 
     * 
     * @param text
     *            the string to trim.
     *
     * @return the left trimmed string.
     */
    private static String leftTrim(String text) {
        int pos = 0;
        char [] txtArray = text.toCharArray();
        // Only spaces and tabs are skipped, and trailing whitespace is kept. A value written as
        // "VaLue1 " must therefore match including its final space.
        while ( pos < txtArray.length && (txtArray[pos] == SPACE_CHAR || txtArray[pos] == TAB_CHAR) ) {
            pos++;
        }
        return text.substring(pos);
    }
    
    /**
     * 
     * @param text to research in
     * @return the position of the supported action, -1 if not found 
     */
    private static int isActionFoundIn(String text) {
        int foundPos = -1;
        
        char [] txtArray = text.toCharArray();
        // Returns the first action character at any position. Later action characters, as in the
        // value ">value2#.", remain part of the value, so a field name must not contain one.
        for(int i = 0; i < txtArray.length; i++) { 
            if ( actions.indexOf(txtArray[i]) != -1 ) {
                foundPos = i;
                break;
            }
        }
        return foundPos;
    }
    
    /**
     * According to action, this method checks if the resource value verify the filter
     * value 
     * 
     * @param resVal
     * @param action
     * @param filterVal
     * @return
     */
    private static boolean checkValue(String resVal, String action, String filterVal) {
        // action is one character here because the caller has already handled the ignore-case dot.
        // Any other action yields false.
        boolean res = false;
        if ( action.equals(START_WITH) ) {
            res = resVal.startsWith(filterVal);
        } else if ( action.equals(ENDS_WITH) ) {
            res = resVal.endsWith(filterVal);
        } else if ( action.equals(CONTAINS ) ) {
            res = ( resVal.indexOf(filterVal) != -1 );
        } else if ( action.equals(EQUALS ) ) {
            res = resVal.equals(filterVal);
        } else if ( action.equals(NOT_EQUALS ) ) {
            res = !resVal.equals(filterVal);
        }
        return res;
    }
    
    /**
     * Add new filter information in the group filter
     * to then be consumed by different plug in AuthEngine.
     *
     * @param srcFilter
     *            the actual filter installed by user (can be null).
     * @param filterKey
     * 			  field key that should match resource attribute.
     * @param filterKeyAction
     * 			  the action to select elements matching the key value
     * @param filterKeyValue
     *            the value of the filter key that should verify resources.
     *
     * @return the resulting filter.
     */
    public static String addFilter(String srcFilter, String filterKey, String filterKeyAction, String filterKeyValue) {
        final String methodName = "addFilter";
        Log.logger.entering(CLASS_NAME, methodName, new Object[] {
                "srcFilter: " + srcFilter,
                "field: " + filterKey,
                "action: " + filterKeyAction,
                "value: " + filterKeyValue});
        //----------------------------------------------------------------------
        // First check arguments
        // field, action and values must not be null. Srcfilter can be null.
        // If they are null, the arg is not considered
        //----------------------------------------------------------------------
        if (filterKey == null || filterKeyAction == null || filterKeyValue == null) {
            // Any null key, action or value leaves the filter unchanged, including a null
            // srcFilter.
            Log.logger.exiting(CLASS_NAME, methodName, "field == null || action == null || value == null, filter: " + srcFilter);
            return (srcFilter != null) ? srcFilter : null;
           
        }
        String filter = EMPTY_STR;
        
        //-----------------------------------------------------------
        // Check the suppoted actions so that the filter is valid
        // Current supported actions are those listed in actions
        //-----------------------------------------------------------
        int actionPos = isActionFoundIn(filterKeyAction);
        // The action is accepted when it holds any supported action character. "*" or "&" is
        // rejected, and srcFilter is returned unchanged, or null.
        if ( actionPos == -1 ) {
            Log.logger.log(Level.SEVERE, "Action  [" + filterKeyAction 
                    + "] is not suppotred. Filter stays the same: " + srcFilter);
        
            //------------------------------------------------------------------
            // Keep the same filter
            //------------------------------------------------------------------
            filter = (srcFilter != null) ? srcFilter : null;
        } else {
            //--------------------------------
            // Construct filter here
            //--------------------------------
            StringBuffer newFilter = new StringBuffer( 
                    (srcFilter != null) ? srcFilter : EMPTY_STR);
            //--------------------------------------------------------------------
            // don't add leading separator if 1st filter is added (srcFilter == null)
            //--------------------------------------------------------------------
            if (srcFilter != null) {
                // Only a null srcFilter skips the comma; an empty srcFilter still produces a
                // leading comma.
                newFilter.append(FLD_SEPARATOR); 
            }
            // Each component is "key action value" with single spaces. For example, (null, "name",
            // ">", "B") gives "name > B", and then adding ("role", "=.", "local") gives "name >
            // B,role =. local". Key and value must not contain a comma, since checkFilter splits
            // on it.
            newFilter.append(filterKey);
            newFilter.append(SPACE_CHAR);
            newFilter.append(filterKeyAction);
            newFilter.append(SPACE_CHAR);
            newFilter.append(filterKeyValue);
        
            filter = newFilter.toString();
        }
        
        Log.logger.exiting(CLASS_NAME, methodName, "filter: " + filter);
        return filter;
    }
    
    /**
     * Check a filter against a resource name and the resource's 
     * filed attributes.
     * filter is composed of a list of <field is action value>, the field is searched
     * against the resField, action against resValue and the order matters.
     * For example the filter name startswith Bob, role equals LOCAL would be matched against:
     * resField (role) resValue(LOCAL)
     *
     * @param filter the filter which should be checked
     *
     * @param resField
     *            the name of the field that will be checked 
     *
     * @param resValue
     *            the value of the accessed resource.
     *
     * @return whether the filter is satisfied by the resource name and attributes.
     */
    public static boolean checkFilter(String filter, String resField, String resValue) {
        final String methodName = "checkFilter";
        Log.logger.entering(CLASS_NAME, methodName, new Object[] {
                "filter: " + filter,
                "field: " + resField,
                "checkValue: " + resValue});
        // Starts false, so a field that no component names fails: "name > B" checked against field
        // "desc" gives false. filter and resField must be non-null.
        boolean res = false;
        
        //-------------------------------------------
        // Parse filter into single filter parts
        //-------------------------------------------
        String [] filterComps = filter.split(String.valueOf(FLD_SEPARATOR));
        int nbFilters = (filterComps != null) ? filterComps.length : 0; 
        
        // Components for other fields are skipped, and every component naming resField must hold.
        // A component with no action, or with nothing before its action, ends the check with false
        // even if it names another field.
        for( int i = 0; i < nbFilters ; i++) {
           
            String filterAction = EMPTY_STR;
            String filterValue = EMPTY_STR;
            String checkedValue = resValue;
            
            //------------------------------------------------------------
            // Parse filter component into field, action and value
            //------------------------------------------------------------
            int actionPos = isActionFoundIn(filterComps[i]);
            if ( actionPos == -1 ) {
                Log.logger.log(Level.SEVERE, "Not supported filter action in " + filterComps[i]);
                res = false;
                break;
            }
            
            if (actionPos == 0) {
                Log.logger.log(Level.SEVERE, "Filter " + filterComps[i] +
                        " is not well constructed. Missing a field.");
                res = false;
                break;
            }
            // The field is trimmed on both sides and compared case-sensitively with the trimmed
            // resField, so "field 2  " matches the component field "field 2".
            String filterField = filterComps[i].substring(0, actionPos).trim();
            if ( resField.trim().equals(filterField) ) {
                // Only one character forms the action; the optional dot is checked separately.
                filterAction = filterComps[i].substring(actionPos, actionPos + 1);
                //---------------------------------------------------------------------
                // Check now if we have the ignoreCase option included in filter.
                // In that case both values are compared in upper case.
                //---------------------------------------------------------------------
                int IC_pos = filterComps[i].indexOf(DOT, actionPos);
                // The dot counts only directly after the action. "field 2  <   >value2#." contains
                // a dot further on, so that comparison stays case-sensitive.
                if ( IC_pos == actionPos + 1 ) {
                    // Both sides are upper-cased for this component alone; a later case-sensitive
                    // component for the same field sees resValue as given. With "role =. local",
                    // "LOCAL" matches and "GLOBAL" does not.
                    filterValue = leftTrim(filterComps[i].substring(IC_pos + 1)).toUpperCase();
                    checkedValue = resValue.toUpperCase();
                } else {
                    //-----------------------------------
                    // left trim filter value
                    //-----------------------------------
                    filterValue = leftTrim(filterComps[i].substring(actionPos + 1));
                }
                //-----------------------------------------------------------------
                // filterComp has the format: fldA =[.] valueA
                // Check that resVal satisfies this specific filter statement
                //-----------------------------------------------------------------
                res = checkValue(checkedValue, filterAction, filterValue);
                // The first failing component decides the result; an earlier passing one does not
                // offset it.
                if ( !res ) {
                    Log.logger.log(Level.SEVERE, "Filter " + filter + 
                            " is not applied to field [" + resField + "] and value [" + resValue +
                                    "] with action [" + filterAction + "]");
                    break;
                }
            }
        }
        
        Log.logger.exiting(CLASS_NAME, methodName, "result: " + res);
        return res;
    }
    
    /**
     * Check a filter using fields and values
     * 
     * @param filter
     *            which should be checked
     * @param resFields
     * 		resources field names
     * @param resValues
     * 		resources field values
     * @return
     * 		Whether the filter is satisfied by group names and attributes.
     */
    public static boolean checkFilter(String filter, String [] resFields, String [] resValues) {
        final String methodName = "checkFilter";
        Log.logger.entering(CLASS_NAME, methodName, new Object[] {
                "filter: " + filter,
                "fields: " + resFields,
                "checkValues: " + resValues});
        boolean res = true;
        
        // resValues must be at least as long as resFields, and every field must pass. An empty
        // resFields gives true, whereas in the single-field overload an unnamed field gives false.
        for(int i = 0; i < resFields.length; i++) {
            res = checkFilter(filter, resFields[i], resValues[i]);
            if ( !res ) {
                break;
            }
        }
        Log.logger.exiting(CLASS_NAME, methodName, "result: " + res);
        return res;
    }
    
    
    /**
     * Private method to print results.
     *
     */
    private static void printMsg(String msg) {
        // Writes to standard output for the demonstration in main.
        System.out.println(msg);
        System.out.println("----------------------------------------------------------------------");
    }
 
    /**
     * Private method to construct check filter result message.
     *
     */
    private static String checkFilterMessage(String filter, String [] fields, String [] values, boolean res) {
        // fields and values must each hold at least one element. Two fields print as "fields
        // [name,role]" and one as "field [name]".
        StringBuffer sb = new StringBuffer ("Does the filter [");
        sb.append(filter);
        sb.append("] applies to the field");
        for (int i = 0; i < fields.length - 1 ; i++) {
            sb.append("s [");
            sb.append(fields[i]);
            sb.append(',');
        }
        if (fields.length == 1) {
            sb.append(" [");
        }
        sb.append(fields[fields.length - 1]);
        sb.append("] with value");
        
        for (int i = 0; i < values.length - 1; i++) {
            sb.append("s [");
            sb.append(values[i]);
            sb.append(',');
        }
        if (values.length == 1) {
            sb.append(" [");
        }
        sb.append(values[values.length - 1]);
        sb.append("] : ");
        sb.append(res);
        
        return sb.toString();
    }
    
    /**
     * Main method.
     *
     */
    public static void main(String[] args) {
        //-------------------------------------------
        // Construct a filter using addFilter method
        //-------------------------------------------
        String myFilter = FilterHelper.addFilter(null, "name", START_WITH, "B");
        printMsg("Filter constructed using addFilter() method with null as source filter: " + myFilter);
        //------------------------------------------------------------
        // Add an additional filter to the original filter
        //------------------------------------------------------------
        myFilter = FilterHelper.addFilter(myFilter, "role", EQUALS_IC, "local");
        printMsg("Filter constructed using addFilter() method using some source filter: " + myFilter);
        //-----------------------------
        // Check the filter a simple user
        //-----------------------------
        String[] filterKeys = { "name" };
        String [] targetValues = {"Bob"};
        // Only "name" is checked here and the role component is skipped, so "Bob" passes "name >
        // B".
        boolean res = FilterHelper.checkFilter(myFilter, filterKeys[0], targetValues[0]);
        printMsg(checkFilterMessage(myFilter, filterKeys, targetValues, res));
        //-----------------------------------------------------
        // Check the filter with user belonging to LOCAL domain
        //-----------------------------------------------------
        filterKeys = new String[] { "name", "role" };
        targetValues = new String[] { "Bob", "LOCAL" };
        res = FilterHelper.checkFilter(myFilter, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter, filterKeys, targetValues, res));
        //-----------------------------------------------------
        // Check the filter with user belonging to GLOBAL domain
        // ==> Nota we play with ignore case on the pattern 
        // "GLOBAL" or "global"
        //-----------------------------------------------------
        filterKeys = new String[] { "name", "role" };
        targetValues = new String[] { "Brian", "GLOBAL" };
        // "Brian" passes "name > B", but "GLOBAL" upper-cased differs from "LOCAL", so the result
        // is false.
        res = FilterHelper.checkFilter(myFilter, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter, filterKeys, targetValues, res));
        //-----------------------------------------------------
        // Filter name startswith B fails for user Joe
        //-----------------------------------------------------
        filterKeys = new String[] { "name", "role" };
        targetValues = new String[] { "Joe", "GLOBAL" };
        res = FilterHelper.checkFilter(myFilter, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter, filterKeys, targetValues, res));
        //------------------------------------------------------------------------------
        // Check the filter using custom field
        // We want to test it does not fail when using customized fields too
        //------------------------------------------------------------------------------
        String myFilter2 = FilterHelper.addFilter(null, "custom_field", EQUALS_IC, "cUstOm_vAlUE");
        printMsg("Filter constructed using addFilter() method with null as source filter and custom field: " + myFilter2);
        filterKeys = new String[] { "custom_field" };
        targetValues = new String[] { "custom_value"};
        // "cUstOm_vAlUE" and "custom_value" both become "CUSTOM_VALUE", so a field outside the
        // listed names works too.
        res = FilterHelper.checkFilter(myFilter2, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter2, filterKeys, targetValues, res));
        //------------------------------------------------------------------------------
        // Check the filter using non supported action in addFilter method
        // This will log a SEVERE error and return the same filter
        //------------------------------------------------------------------------------
        String invalidAction = "*";
        // "*" is not an action, so myFilter2 is returned unchanged.
        myFilter2 = FilterHelper.addFilter(myFilter2 , "field", invalidAction, "value");
        printMsg("Filter constructed using addFilter() method with source filter and non supported action: " + myFilter2);
        //------------------------------------------------------------------------------
        //Check a "hand made" filter with fields having space, value and value also containing
        // one of the actions
        //------------------------------------------------------------------------------
        filterKeys = new String[] { "field 1", "field 2  " };
        targetValues = new String[] { "VaLue1 ", "   >value2#."};
        StringBuffer sb = new StringBuffer();
        sb.append(filterKeys[0]);
        sb.append(START_WITH_IC);
        sb.append(targetValues[0]);
        sb.append(FLD_SEPARATOR);
        sb.append(filterKeys[1]);
        sb.append(ENDS_WITH );
        sb.append(targetValues[1]);
        String myFilter3 = sb.toString();
        printMsg("Filter constructed not using addFilter() method: " + myFilter3);
        //--------------------------------------------------------------------
        // Expects a valid check, because field 1 starts with VaLue1
        //--------------------------------------------------------------------
        filterKeys = new String[] { "field 1", "field 2  " };
        targetValues = new String[] { "VaLue1 is value1", "value2 is >value2#."};
        // Field 1 gives "VALUE1 IS VALUE1", which starts with "VALUE1 ", trailing space kept. For
        // field 2, the value ">value2#." follows the first action '<' and is matched as a
        // case-sensitive suffix.
        res = FilterHelper.checkFilter(myFilter3, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter3, filterKeys, targetValues, res));
        //--------------------------------------------------------------------
        // Last test: use invalid action
        // Expects: the check fails
        //--------------------------------------------------------------------
        filterKeys = new String[] { "field1" };
        targetValues = new String[] { "VaLue1" };
        sb.setLength(0);
        sb.append(filterKeys[0]);
        sb.append(invalidAction);
        sb.append(targetValues[0]);
        String myFilter4 = sb.toString();
        printMsg("Filter constructed not using addFilter() method containing non supported action ["
                + myFilter4 + "]");
        // "field1*VaLue1" holds no action character, so the check logs SEVERE and returns false.
        res = FilterHelper.checkFilter(myFilter4, filterKeys, targetValues);
        printMsg(checkFilterMessage(myFilter4, filterKeys, targetValues, res));
    }
}
