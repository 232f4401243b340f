/*
 * Loads the built plugin jar into a mocked Bukkit server and fires death events for a pig and a
 * cow. It then checks that one explosion, sound and delayed pig respawn result, and that disabling
 * clears the plugin's static reference.
 */
package me.JalneRo.ExplosivePigs;

import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class MainIT
{
	@Test
	public void deathEvents() throws Exception
	{
		// Deep stubs let server.getScheduler() return a mock that can be verified later without
		// explicit stubbing.
		Server server = mock(Server.class, RETURNS_DEEP_STUBS);
		when(server.getLogger()).thenReturn(Logger.getGlobal());
		SimplePluginManager manager = new SimplePluginManager(server, new SimpleCommandMap(server));
		when(server.getPluginManager()).thenReturn(manager);
		Bukkit.setServer(server);
		manager.registerInterface(JavaPluginLoader.class);
		// The jar must already exist at this path, so packaging has to run before this test.
		Plugin plugin = manager.loadPlugin(new File("target/ExplosivePigs-1.0.jar"));
		manager.enablePlugin(plugin);

		World w = mock(World.class);
		Location l = new Location(w, 1, 2, 3);
		// Both entities share one world and location, so the exactly-once verifications below show
		// the cow triggered nothing.
		for (LivingEntity dead : new LivingEntity[] { mock(Pig.class), mock(Cow.class) })
		{
			when(dead.getLocation()).thenReturn(l);
			manager.callEvent(new EntityDeathEvent(dead, null));
		}
		verify(w).createExplosion(l, 4F);
		verify(w).playSound(l, Sound.EXPLODE, 1F, 1F);
		ArgumentCaptor<Runnable> task = ArgumentCaptor.forClass(Runnable.class);
		// 100 ticks is about five seconds at Bukkit's 20 ticks per second.
		verify(server.getScheduler()).scheduleSyncDelayedTask(eq(plugin), task.capture(), eq(100L));
		// The mocked scheduler never runs tasks, so the captured one is run by hand.
		task.getValue().run();
		verify(w).spawnEntity(l, EntityType.PIG);

		manager.disablePlugin(plugin);
		assertNull(plugin.getClass().getField("plugin").get(null));
	}
}
