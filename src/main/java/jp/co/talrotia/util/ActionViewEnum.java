/*
 * Defines two view-action states, NONE and VIEW, with no other members.
 */
package jp.co.talrotia.util;

public enum ActionViewEnum {
    NONE,
    VIEW,
}
