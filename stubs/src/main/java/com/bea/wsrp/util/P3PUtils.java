/*
 * Stand-in for the remote-portlet services' P3P helper (host code, not part of this project):
 * maps WSRP user profile item names (e.g. "name/given", "homeInfo/online/email") to the standard
 * P3P user attribute names (e.g. "user.name.given", "user.home-info.online.email").
 */
package com.bea.wsrp.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class P3PUtils
{
    public static final List<String> WSRP_P3P_USER_PROFILE_ITEM_NAMES_LIST = Collections.unmodifiableList(Arrays.asList(
        "name/prefix", "name/given", "name/family", "name/middle", "name/suffix", "name/nickname",
        "bdate", "gender",
        "employerInfo/employer", "employerInfo/department", "employerInfo/jobtitle",
        "homeInfo/online/email", "homeInfo/online/uri", "homeInfo/telecom/telephone/number",
        "homeInfo/postal/street", "homeInfo/postal/city", "homeInfo/postal/postalcode", "homeInfo/postal/country",
        "businessInfo/online/email", "businessInfo/online/uri", "businessInfo/telecom/telephone/number",
        "businessInfo/postal/street", "businessInfo/postal/city", "businessInfo/postal/postalcode", "businessInfo/postal/country"));

    public static String convertToStdP3PName(String wsrpName)
    {
        String name = wsrpName.replace("homeInfo", "home-info").replace("businessInfo", "business-info")
            .replace("employerInfo/", "");
        return "user." + name.replace('/', '.');
    }
}
