// Stand-in for MPAndroidChart's Legend: a component that draws nothing;
// the real library is not served here.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
