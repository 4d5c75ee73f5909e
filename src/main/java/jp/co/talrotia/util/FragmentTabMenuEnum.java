/*
 * Defines three tab menu choices: SCHEDULE, OVERLOOK and NONE.
 */
package jp.co.talrotia.util;

public enum FragmentTabMenuEnum {
    SCHEDULE,
    OVERLOOK,
    NONE;
}
