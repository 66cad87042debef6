/*
 * Registers a Spring component that declares no fields or methods.
 */
package com.zalneno.base.util;

import org.springframework.stereotype.Component;

@Component
public class CspTreeUtil {
}
