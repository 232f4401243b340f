/*
 * Turns each pig death into an explosion and sound at the spot where the pig died, then spawns a
 * replacement pig there after a delay, with the explosion size and the delay read from the plugin
 * config.
 */
package me.JalneRo.ExplosivePigs;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
extends JavaPlugin
implements Listener
{
	/**
	 * Holds the running instance; it is set in onEnable and set back to null in onDisable.
	 */
	public static Plugin plugin;
	
	public void onEnable()
	  {
		plugin = this;
	    getLogger().info(getConfig().getString("EnableMsg"));
	    // Registers this same object as the listener, so onPigDeath receives entity death events.
	    getServer().getPluginManager().registerEvents(this, this);
	    saveDefaultConfig();
	  }
	  
	  public void onDisable()
	  {
	    plugin = null;
	  }
	  @EventHandler
	  public void onPigDeath(EntityDeathEvent e)
	  {
	    final Entity entity = e.getEntity();
	    if (entity instanceof Pig)
	    {
	      final Location l = entity.getLocation();
	      final World w = l.getWorld();
	      w.createExplosion(l, getConfig().getInt("ExplosionSize"));
	      w.playSound(l, Sound.EXPLODE, 1.0F, 1.0F);
	      
	      // RespawnDelay is given in seconds; the scheduler counts ticks (20 per second)
	      Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
	      {
	        @Override
	        public void run()
	        {
	          // The new pig goes through the same handler when it dies, so each kill restarts the
	          // explode and respawn cycle.
	          w.spawnEntity(l, EntityType.PIG);
	        }
	      }, getConfig().getInt("RespawnDelay") * 20);
	    }
	  }
	}
