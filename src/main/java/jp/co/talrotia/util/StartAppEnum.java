package jp.co.talrotia.util;

/**
 * アプリ起動時の種別
 */
public enum StartAppEnum {
    /** 未指定 */
    NONE,
    /** ホーム画面のアイコン */
    HOME_ICON,
    /** プッシュ */
    PUSH,
    /** ディープリンク */
    DEEPLINK,
    /**
     * Declared last; adding constants above it changes its ordinal.
     */
    BDASH_APPLINK
}
