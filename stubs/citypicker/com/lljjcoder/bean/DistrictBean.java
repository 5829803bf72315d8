// Stand-in for CityPicker (com.lljjcoder, liji.library.dev:citypickerview), which no registry here serves.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
