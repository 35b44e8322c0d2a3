/*
 * Assembles an id string from three buffered parts, prefix, id and suffix, which getString() joins
 * in that order. Callers start from getScopedId(), whose IdBuilder seeds the id part with the
 * scope key found by ScopedIdSupport. From there they follow a chain: IdBuilderMap.get(key)
 * appends the key to the current part and returns the IdBuilder, and that builder's bean-style
 * getters pick the part for the next lookup and hand back the same map.
 */
package com.bea.portlet.adapter.faces;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

import javax.faces.context.FacesContext;

public final class ScopedIdBuilder {
    public ScopedIdBuilder(
        FacesContext facesContext, String idSeparator, String defaultScopeKey)
    {
        this.facesContext = facesContext;
        this.idSeparator = idSeparator;
        this.defaultScopeKey = defaultScopeKey;
    }

    /**
     * Each call makes a fresh IdBuilder, so ids built through separate calls never share buffers.
     */
    public IdBuilder.IdBuilderMap getScopedId() {
        return new IdBuilder().getAppend();
    }

    private String getScopeKey() {
        return ScopedIdSupport.getScopeKey(facesContext, defaultScopeKey);
    }

    public final class IdBuilder {
        IdBuilder() {
            String scopeKey = getScopeKey();
            if (scopeKey != null) {
                // A null scope key leaves the id part empty, so the first id append then adds no
                // leading separator.
                partBuilder[PART_ID] = new StringBuffer(scopeKey);
            }

            part = PART_ID;
        }

        /**
         * Only the id part gets idSeparator between appends; prefix and suffix pieces are joined
         * directly. With scope key "p1" and separator "_", appending "a" to the id gives "p1_a",
         * while prefix appends "x" then "y" give "xy".
         */
        private IdBuilder append(Object append) {
            if (partBuilder[part] == null) {
                partBuilder[part] = new StringBuffer(String.valueOf(append));
            }
            else if (part == PART_ID) {
                if (idSeparator != null) {
                    partBuilder[part].append(idSeparator);
                }
                partBuilder[part].append(String.valueOf(append));
            }
            else {
                partBuilder[part].append(String.valueOf(append));
            }

            return this;
        }

        public IdBuilderMap getId() {
            part = PART_ID;
            return idBuilderMap;
        }

        public IdBuilderMap getPrefix() {
            part = PART_PREFIX;
            return idBuilderMap;
        }

        public IdBuilderMap getSuffix() {
            part = PART_SUFFIX;
            return idBuilderMap;
        }

        public IdBuilderMap getAppend() {
            return idBuilderMap;
        }

        /**
         * Null parts are skipped. With prefix "x", id "p1_a" and suffix "s" the result is
         * "xp1_as", and with no parts set it is the empty string.
         */
        public String getString() {
            StringBuffer result = null;
            final int partCount = partBuilder.length;
            for (int ipart = 0; ipart < partCount; ipart++) {
                if (partBuilder[ipart] != null) {
                    if (result == null) {
                        result = new StringBuffer(partBuilder[ipart]);
                    }
                    else {
                        result.append(partBuilder[ipart]);
                    }
                }
            }

            if (result == null) {
                return "";
            }
            else {
                return result.toString();
            }
        }

        private static final int PART_PREFIX = 0;
        private static final int PART_ID = 1;
        private static final int PART_SUFFIX = 2;
        private static final int PARTS_LENGTH = 3;

        private final StringBuffer partBuilder[] = new StringBuffer[PARTS_LENGTH];
        private int part;
        private final IdBuilderMap idBuilderMap = new IdBuilderMap();

        public final class IdBuilderMap extends AbstractMap {
            IdBuilderMap() {
            }

            @Override
            public Set entrySet() {
                // Reports no entries, so iteration and size see an empty map even though get()
                // accepts any key.
                return Collections.EMPTY_SET;
            }

            @Override
            public Object get(Object append) {
                return IdBuilder.this.append(append);
            }
        }
    }

    private final FacesContext facesContext;
    private final String defaultScopeKey;
    private final String idSeparator;
}
