// Stand-in for CityPicker (com.lljjcoder, liji.library.dev:citypickerview), which no registry here serves.
package com.lljjcoder.citywheel;

/** How the picker looks; the default config shows its title and the three wheels. */
public class CityConfig {

    private final String title;

    private CityConfig(Builder builder) {
        title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title = "选择城市";

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
