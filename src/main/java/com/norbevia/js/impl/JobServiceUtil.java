package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.ParameterValue;

import java.util.HashMap;
import java.util.Map;

/**
 * A small utility class to act as a container for common code used by IJob objects
 */
public class JobServiceUtil  {

    /**
     * Merge two sets of parameters by name. When names conflict, the entry from lowParams replaces the one from highParams.
     *
     * @param highParams The first set of parameter objects
     * @param lowParams The second set of parameter objects
     * @return A combined set of parameters, or null if there are none.
     */
    public static ParameterValue[] mergeParameters(ParameterValue[] highParams, ParameterValue[] lowParams) {
        // using a map as parameters need to have
        // a unique key and do not in general have
        // an index
        Map paramMap = new HashMap();

        if (highParams != null) {
            for (int i = 0; i < highParams.length; i++) {
                // Within one array, a repeated name keeps the last entry.
                paramMap.put(highParams[i].getName(), highParams[i]);
            }
        }

        if (lowParams != null) {
            for (int i = 0; i < lowParams.length; i++) {
                // These entries are put after highParams, so a lowParams entry replaces the
                // highParams entry of the same name.
                paramMap.put(lowParams[i].getName(), lowParams[i]);
            }
        }

        // Both arrays null or empty gives null, not an empty array.
        if (paramMap.size() == 0) {
            return null;
        }

        // The order follows the HashMap, not the input arrays.
        return (ParameterValue[])paramMap.values().toArray(new ParameterValue[paramMap.size()]);
    }
}
