// Replacement for smarttop's Lists: list emptiness test.
package com.smarttop.library.utils;

import java.util.List;

public class Lists {
    public static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
