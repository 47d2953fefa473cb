/*
 * Handles the "xs" command for players only. The first argument names the action, and the argument
 * count decides which actions can match. Each action is guarded by its own permission before the
 * work is handed to a Main method. One-word actions are leave, list and stats, while join,
 * setlobbyspawn, setfirstspawn, setsecondspawn and remove take a second word. That second word is
 * the arena name, passed on exactly as typed. Any other shape of input gets the help text.
 */
package rennovo;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands
implements CommandExecutor {
    private Main plugin;

    public Commands(Main main) {
        this.plugin = main;
    }

    /**
     * The command is matched by the alias the sender typed (label), not by cmd.getName(). This
     * method returns true for every "xs" call, including help and console rejections, so Bukkit
     * never prints its own usage line. Any other label returns false.
     */
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("xs")) {
            if (cs instanceof Player) {
                Player p = (Player)cs;
                // For example, "/xs stats" gives args ["stats"] and takes this branch, while "/xs
                // join a1" gives two args and goes to the branch below with "a1" as the arena.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("leave")) {
                        if (p.hasPermission("xs.leave")) {
                            this.plugin.leaveArenaCommand(p);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("list")) {
                        if (p.hasPermission("xs.list")) {
                            this.plugin.listArenas(p);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("stats")) {
                        if (p.hasPermission("xs.stats")) {
                            this.plugin.showStats(p);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else {
                        this.plugin.sendHelp(p);
                    }
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("join")) {
                        if (p.hasPermission("xs.join")) {
                            this.plugin.joinLobby(p, args[1]);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("setlobbyspawn")) {
                        // All three spawn setters share the single xs.setspawn permission rather
                        // than having one each.
                        if (p.hasPermission("xs.setspawn")) {
                            this.plugin.setLobbySpawn(p, args[1]);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("setfirstspawn")) {
                        if (p.hasPermission("xs.setspawn")) {
                            this.plugin.setFirstSpawn(p, args[1]);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("setsecondspawn")) {
                        if (p.hasPermission("xs.setspawn")) {
                            this.plugin.setSecondSpawn(p, args[1]);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else if (args[0].equalsIgnoreCase("remove")) {
                        if (p.hasPermission("xs.remove")) {
                            this.plugin.removeArena(p, args[1]);
                        } else {
                            this.plugin.sendNoPermission(p);
                        }
                    } else {
                        this.plugin.sendHelp(p);
                    }
                } else {
                    this.plugin.sendHelp(p);
                }
            } else {
                // The console and command blocks land here, because every action needs a Player.
                cs.sendMessage("\u00a7cThis is only for players!");
            }
            return true;
        }
        return false;
    }
}
