/*
 * Builds the popup items that show, hide and reset the selected metrics on the device views
 * returned by view.getExtraItems(). Every selected object must be a Metric, since each helper
 * casts the selection elements. With several device views, Show and Hide become submenus holding
 * one item per view plus an item for all views. With one view, a single item targets it. With
 * none, Show creates a new device view and Hide is disabled. Enabled states are worked out when
 * the items are built, from which views already hold which selected metrics.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.metrics.MetricProperty;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.CongestionDisplayProps;
import ui.frmwork.events.GuiEvent;
import ui.preferences.ReportPreferences;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.views.device.view.DeviceView;
import ui.views.FloorplanView;

public class MetricSpecMenu extends HighlightMenuBuilder {
	
	/**
	 * Kept alongside the base view because showView needs its schematic view and artifact data to
	 * create a device view when none exists.
	 */
	private FloorplanView floorplanView;

	public MetricSpecMenu(FloorplanView floorplanView, Collection<Metric> sels) {
		super(floorplanView, sels);
		this.floorplanView = floorplanView;
	}
	
	public MetricSpecMenu(FloorplanView floorplanView, Metric sel) {
		super(floorplanView, Collections.singleton(sel));
		this.floorplanView = floorplanView;
	}
	
	
	/**
	 * Example: with three device views this adds a Show submenu of three per-view items plus "All
	 * Device Views". With none it adds a plain Show item that creates a view.
	 */
	public void addShowMenu(JPopupMenu mm) {
		final Collection <DeviceView> devices = view.getExtraItems();
		int sz = devices.size(); 
		if (sz > 1) {
			ResourceMenu msh = new ResourceMenu("Show", PAResource2.MetricSpecMenu_SHOW);
			for (final DeviceView dv : devices) {
				String layoutKey = dv.getLayoutKey();
				ResourceMenuItem shw = new ResourceMenuItem(layoutKey, Icons.DEVICE, PAResource2.MetricSpecMenu_SHOW);
				ToolTipUtils.setTipRecursive(shw, layoutKey);
				shw.setEnabled(canShowView(dv));
				shw.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						showView(dv);
					}
				});
				msh.add(shw);
			}
			ResourceMenuItem shwAll = new ResourceMenuItem("All Device Views", PAResource2.MetricSpecMenu_ALL_DEVICE_VIEWS);
			msh.add(shwAll);
			shwAll.setEnabled(canShowAnyView());
			shwAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Calls showView on every listed view, whatever each per-view item's enabled
					// state is.
					for (final DeviceView dv : devices) {
						showView(dv);
					}
				}			
			});
			// The submenu as a whole is disabled when no view lacks any selected metric, or while
			// a task runs.
			msh.setEnabled(canShowAnyView());
			mm.add(msh);
		} else {
			ResourceMenuItem shw = new ResourceMenuItem("Show", PAResource2.MetricSpecMenu_SHOW);
			if (sz == 1) {
				final DeviceView singleView = devices.iterator().next();
				shw.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						showView(singleView);
					}
				});
				shw.setEnabled(canShowView(singleView));
			} else {
				// With no device views, the click passes null so showView creates one. The item is
				// enabled without checking isTaskRunning.
				shw.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						showView(null);
					}
				});
				shw.setEnabled(true);				
			}
			mm.add(shw);
		}
	}
	
	/**
	 * Mirrors addShowMenu, except that with no device views the single Hide item is disabled and
	 * has no listener.
	 */
	public void addHideMenu(JPopupMenu mm) {
		final Collection <DeviceView> devices = view.getExtraItems();
		int sz = devices.size(); 
		if (sz > 1) {
			ResourceMenu msh = new ResourceMenu("Hide", PAResource2.MetricSpecMenu_HIDE);
			for (final DeviceView dv : devices) {
				String layoutKey = dv.getLayoutKey();
				ResourceMenuItem shw = new ResourceMenuItem(layoutKey, Icons.DEVICE, PAResource2.MetricSpecMenu_HIDE);
				ToolTipUtils.setTipRecursive(shw, layoutKey);
				shw.setEnabled(canHideView(dv));
				shw.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						hideView(dv);
					}
				});
				msh.add(shw);
			}
			ResourceMenuItem shw = new ResourceMenuItem("All Device Views", PAResource2.MetricSpecMenu_ALL_DEVICE_VIEWS);
			msh.add(shw);
			shw.setEnabled(canHideAnyView());
			shw.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for (final DeviceView dv : devices) {
						hideView(dv);
					}
				}			
			});
			msh.setEnabled(canHideAnyView());
			mm.add(msh);
		} else {
			ResourceMenuItem shw = new ResourceMenuItem("Hide", PAResource2.MetricSpecMenu_HIDE);
			if (sz == 1) {
				final DeviceView singleView = devices.iterator().next();
				shw.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						hideView(singleView);
					}
				});
				shw.setEnabled(canHideView(singleView));
			} else {
				shw.setEnabled(false);				
			}
			mm.add(shw);
		}
	}

	/**
	 * Enabled when any view shows at least one metric. The click removes every metric from every
	 * view, not only the selected ones.
	 */
	public ResourceMenuItem createHideAllItem() {
		ResourceMenuItem shw = new ResourceMenuItem("Hide All Metrics", Icons.HIDE_METRICS, PAResource2.MetricSpecMenu_HIDE_ALL_METRICS);
		shw.setEnabled(hasAnyVisibleMetric());
		shw.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (final DeviceView dv : view.getExtraItems()) {
					// Loops over a copy, so removals through removeMetric cannot disturb the
					// iteration.
					for (DesignMetric shown : new ArrayList<>(dv.getMetrics()))
						dv.removeMetric(shown.getMetric());
					// Each view is refreshed once, after all its metrics are removed.
					dv.updateMetrics();
				}
			}
		});
		return shw;
	}
	
	private boolean hasAnyVisibleMetric() {
		final Collection <DeviceView> devices = view.getExtraItems();
		for (final DeviceView dv : devices) {
			if (dv.getMetricCount() > 0)
				return true;
		}
		return false;
	}

	private boolean canShowAnyView() {
		if (AppEnvironment.isTaskRunning())
			return false;

		for (final DeviceView dv : view.getExtraItems()) {
			if (canShowView(dv))
				return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as a selected metric is missing from dv. Example: for selection {A, B}
	 * and a view holding A, B is missing, so it returns true. It returns false while a task runs
	 * or when the selection is empty.
	 */
	private boolean canShowView(DeviceView dv) {
		if (AppEnvironment.isTaskRunning())
			return false;

		for (SelectableObject sel : getSelection()) {
			Metric m = (Metric) sel;
			if (!dv.hasMetric(m))
				return true;
		}
		return false;
	}
	
	private boolean canHideAnyView() {
		for (final DeviceView dv : view.getExtraItems()) {
			if (canHideView(dv))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if dv holds any selected metric. Unlike the show checks, it ignores running
	 * tasks.
	 */
	private boolean canHideView(DeviceView dv) {
		for (SelectableObject sel : getSelection()) {
			Metric m = (Metric) sel;
			if (dv.hasMetric(m))
				return true;
		}
		return false;
	}

	/**
	 * Returns a new list, so callers can iterate it while views change.
	 */
	private Collection <Metric> getSelectedMetrics() {
		ArrayList <Metric> ret = new ArrayList <Metric> ();
		for (SelectableObject sel : getSelection()) {
			Metric m = (Metric) sel;
			ret.add(m);
		}
		return ret;
	}
	
	/**
	 * Enabled only when dv holds m. The click calls hideView, which removes every selected metric
	 * dv holds, not just m.
	 */
	public ResourceMenuItem createHideItem(final Metric m, final DeviceView dv) {
		ResourceMenuItem shw = new ResourceMenuItem("Hide", Icons.HIDE_METRICS, PAResource2.MetricSpecMenu_HIDE);
		shw.setEnabled(dv.hasMetric(m));
		shw.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideView(dv);
			}
		});
		return shw;
	}

	public ResourceMenuItem createRestoreDefaultsItem() {
		ResourceMenuItem item = new ResourceMenuItem("Restore Defaults", PAResource2.MetricSpecMenu_RESTORE_DEFAULTS);
		item.setEnabled(getSelectedMetrics().size() > 0);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				restoreDefaults();
			}
		});
		return item;
	}
	
	private void restoreDefaults() {
		// The scheme type depends on the application environment. Each metric applies it, clears
		// all of its properties, writes the list back and has a GuiEvent dispatched through the
		// MetricManager singleton. An empty selection does nothing.
		ColorScheme scheme = AppEnvironment.isVitisAnalyzer() ? new ReportPreferences() : new CongestionDisplayProps();
		for (Metric m : getSelectedMetrics()) { 
			m.applyTo(scheme);
			List<MetricProperty> props = m.getProperties();
			for (MetricProperty prop : props) 
				MetricProperty.clear(prop);
			m.setProperties(props);
			GuiEvent guiEvent = new GuiEvent(131, this, m);
			MetricManager.getInstance().dispatchEvent(guiEvent);
		}
	}

	private void showView(DeviceView dv) {
		// A null view means none was listed, so a device view is created at the floorplan
		// artifact's X and Y before the metrics are added.
		if (dv == null) {
			dv = floorplanView.getSchematicView().createDeviceView(floorplanView.getArtifactData().getX(), floorplanView.getArtifactData().getY());
		}
		dv.addMetrics(getSelectedMetrics());	
	}
	
	
	/**
	 * Only metrics the view holds are removed; the others are skipped.
	 */
	private void hideView(DeviceView dv) {
		for (Metric m : getSelectedMetrics()) { 
			if (dv.hasMetric(m))
				dv.removeMetric(m);
		}
		
	}
}
