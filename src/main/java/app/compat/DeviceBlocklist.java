package app.compat;

import java.util.Arrays;
import java.util.List;

/**
 * Decides from the model name and API level whether a device may use this feature.
 */
public class DeviceBlocklist {

    /**
     * Blocked device models, each with the API level it applies to (-1 for every level).
     */
    private static final List<BlockedModel> blockedModels =
        Arrays.asList(new BlockedModel("F510", -1),
                new BlockedModel("H950", -1),
                new BlockedModel("H955", -1),
                new BlockedModel("H959", -1),
                new BlockedModel("LS996", -1),
                new BlockedModel("US995", -1),
                new BlockedModel("HTC U Play", -1),
                new BlockedModel("HTC Desire 10 pro", -1));

    /**
     * Checks the device model against the list of blocked models
     * @param model device model name
     * @param releaseVersion API level
     * @return True if the device is allowed to use, false if not
     */
    public static boolean isAllowed(String model, int releaseVersion) {
        // True only when no entry matches; a null model throws here.
        return !blockedModels.stream().anyMatch(
                (blockedModel) -> {
                    // Substring match, so any model name containing "H950" is blocked.
                    boolean match = model.contains(blockedModel.model);
                    // An apiLevel of -1 matches every release; otherwise the level must be equal.
                    if (blockedModel.apiLevel != -1) match &= blockedModel.apiLevel == releaseVersion;
                    return match;
                });
    }

    private static class BlockedModel {
        final String model;
        final int apiLevel;

        BlockedModel(String model, int apiLevel) {
            this.model = model;
            this.apiLevel = apiLevel;
        }
    }
}
