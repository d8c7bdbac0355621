// Stand-in for ArcFace's AgeInfo (com.arcsoft.face): the estimated age of one face (the stand-in engine finds none).
package com.arcsoft.face;

public class AgeInfo {
    private int age;

    public int getAge() {
        return age;
    }
}
