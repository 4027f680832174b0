// Stand-in for MPAndroidChart's Legend: keeps its enabled flag, draws nothing;
// the real library is not served here.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
