/*
 * Looks up brushes in a BrushSet; findPenBrush scans the set's presets in order and returns the
 * first one named "pen", or null when none matches.
 */
package brush3;

import java.util.ArrayList;
import java.util.List;

public class BrushSelector {
    public BrushSet set;
    public List<Object> items = new ArrayList<>();

    public BrushSelector(BrushSet set) {
        this.set = set;
    }

    public Brush findPenBrush() {
        Brush ret = null;
        for(int i = 0 ; i < set.presets.size(); i++) {
            if(set.presets.get(i).name.equals("pen")) {
                ret = set.presets.get(i);
                break;
            }
        }

        return ret;
    }
}
