package fr.privenex.impact.roi.grobj;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh services of the region graphics of all views: contribute() asks every registered
 * contributor to redraw its regions (the "max" service: the maximum markers of the regions).
 */
public final class CaptureRoiGrObjGlobalManager {

    /** Redraws the region graphics of one view. */
    public interface IRoiContributor {
        void contribute();
    }

    /** A set of contributors refreshed together. */
    public static final class ContributorService {
        private final List<IRoiContributor> contributors = new ArrayList<>();

        public void addContributor(IRoiContributor contributor) {
            contributors.add(contributor);
        }

        public void removeContributor(IRoiContributor contributor) {
            contributors.remove(contributor);
        }

        public void contribute() {
            for (IRoiContributor contributor : new ArrayList<>(contributors)) {
                contributor.contribute();
            }
        }
    }

    private static final CaptureRoiGrObjGlobalManager INSTANCE = new CaptureRoiGrObjGlobalManager();

    public static CaptureRoiGrObjGlobalManager getInstance() {
        return INSTANCE;
    }

    private final ContributorService contributorService = new ContributorService();
    private final ContributorService contributorMaxService = new ContributorService();

    private CaptureRoiGrObjGlobalManager() {
    }

    public ContributorService getContributorService() {
        return contributorService;
    }

    public ContributorService getContributorMaxService() {
        return contributorMaxService;
    }
}
