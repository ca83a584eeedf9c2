/*
 * Sorts PayChannel objects by the position of their code in PayChannels.channelCodes, so listed
 * channels come first in that list's order; parseChannels uses it to order its result.
 */
package app.payment;

import app.util.ProjectUtils;
import java.util.Comparator;
import java.util.List;

public final class ChannelComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        List codes = PayChannels.channelCodes;
        // Codes missing from the preferred order sort after all known ones
        int first = codes.indexOf(((PayChannel) o1).code);
        Integer firstIndex = first < 0 ? codes.size() : first;
        int second = codes.indexOf(((PayChannel) o2).code);
        return ProjectUtils.compareNullable(firstIndex, second < 0 ? codes.size() : second);
    }
}
