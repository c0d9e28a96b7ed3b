/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): the look of a wheel's divider
 * lines. The stand-in wheels draw no lines, so it only carries the kinds named by the code.
 */
package cn.addapp.pickers.common;

public class LineConfig {

    public enum DividerType {
        WRAP
    }
}
