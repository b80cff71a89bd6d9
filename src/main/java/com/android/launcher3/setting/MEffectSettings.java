package com.android.launcher3.setting;

/**
 * The workspace page-turn effect settings (this code builds no effects).
 */
public class MEffectSettings {
}
