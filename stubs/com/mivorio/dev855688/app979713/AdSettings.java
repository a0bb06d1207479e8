// Stand-in for the ad service's settings: only the placement that the screens name.
package com.mivorio.dev855688.app979713;

final class AdSettings
{
    enum AdPlacement
    {
        CONTENT
    }
}
