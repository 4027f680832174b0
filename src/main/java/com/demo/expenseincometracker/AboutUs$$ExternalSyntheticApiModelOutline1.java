/*
 * Final class with no members, fields, methods or state at all.
 */
package com.demo.expenseincometracker;

public final class AboutUs$$ExternalSyntheticApiModelOutline1 {
}
