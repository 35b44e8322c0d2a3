package com.bea.netuix.util;

import java.util.Map;

/**
 * Gives the role links (role name to linked role) declared for a language of security roles.
 */
public interface RoleLinkProvider {

    Map<String, String> getSystemRoleLinks(String lang);
}
