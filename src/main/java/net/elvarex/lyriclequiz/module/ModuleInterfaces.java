/*
 * Groups two callbacks: one for hardware registration, one for login delivering a Player.
 */
package net.elvarex.lyriclequiz.module;

import net.elvarex.common.dto.Player;

public class ModuleInterfaces {
    public interface iDidRegisterHardware {
        void register();
    }

    public interface iDidLogin {
        void login(Player player);
    }
}
