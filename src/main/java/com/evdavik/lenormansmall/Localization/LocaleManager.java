/*
 * Keeps the app language as a code in default shared preferences and applies it to a Context.
 * updateResources sets the JVM default locale, builds a context or configuration for it, and
 * records its index in currentLanguage for other screens. It then has MyLab rebuild its data with
 * the localized context. setLocale reapplies the saved code, and setNewLocale first saves a new
 * one picked by index.
 */
package com.evdavik.lenormansmall.Localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evdavik.lenormansmall.MyLab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LocaleManager {
    /**
     * Index into SUPPORTED_LOCALES, shared by every caller. It changes only when updateResources
     * gets a listed code; an unlisted code such as "ja" leaves the previous value, 0 at start.
     */
    public static int currentLanguage=0;
    public static final String RUSSIAN = "ru";
    public static final String ENGLISH = "en";
    public static final String GERMAN = "de";
    public static final String FRANCE = "fr";
    public static final String SPAIN = "es";
    public static final String PORTU = "pt";
    public static final String TURKEY = "tr";
    public static final String HINDI = "hi";
    private static final String LANGUAGE_KEY = "language_key";

    public static Context setLocale(Context c) {
        return updateResources(c, getLanguagePref(c));//Выставляем в активити нужный язык
    }
    public static Context setNewLocale(Context c, int nomer) {//Меняем язык в активити
        // nomer must be in 0..7; for example, 2 saves "de" and then applies it.
        setLanguagePref(c, LocaleDef.SUPPORTED_LOCALES[nomer]);//Записываем в настройки язык, nomer - индекс в массиве языков
        return updateResources(c, LocaleDef.SUPPORTED_LOCALES[nomer]);//И обновляем системные ресурсы
    }
    public static String getLanguagePref(Context context) {
        // With nothing saved, this falls back to the device's default language code, which may be
        // one not in SUPPORTED_LOCALES.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());//Читаем из настроек
    }
    private static void setLanguagePref(Context context, String localeKey) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(LANGUAGE_KEY, localeKey)
                .apply();
    }
    /**
     * For example, with "de", Locale.setDefault gets German, the new context's configuration uses
     * German, and currentLanguage becomes 2.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);//Выставляем язык для АПИ
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // From API 17 a new configuration context is returned and the original context's Resources
        // stay untouched. Older devices get the shared Resources updated in place, and the same
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        for (int i=0;i<LocaleDef.SUPPORTED_LOCALES.length;i++){//Определяем индекс текущего языка в массиве языков
            if (language.equals(LocaleDef.SUPPORTED_LOCALES[i])) {
                currentLanguage=i;
                break;
            }
        }
        // Runs after the locale is applied, so MyLab receives the context that carries the new
        // configuration.
        MyLab.get(context).createAll(context);
        return context;
    }

    /**
     * Reads the first locale of the given Resources, using the locale list on API 24 and later,
     * where a configuration can hold several.
     */
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0)
                : config.locale;
    }
    /**
     * SOURCE retention means the annotation is dropped at compile time. Its array member is an
     * implicitly public static final constant, which holds the index order that FragmentLanguage
     * relies on.
     */
    @Retention(RetentionPolicy.SOURCE)
     public @interface LocaleDef {

        String[] SUPPORTED_LOCALES = {RUSSIAN,ENGLISH, GERMAN, FRANCE,SPAIN, PORTU,TURKEY, HINDI }; //Массив поддерживаемых языков
    }
}
