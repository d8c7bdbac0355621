// Stand-in for ArcFace's AgeInfo (com.arcsoft.face): the estimated age of one face.
package com.arcsoft.face;

public class AgeInfo {
    private int age;

    public AgeInfo() {
    }

    public AgeInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
