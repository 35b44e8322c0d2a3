/*
 * Runs a portlet request through the filters configured for its lifecycle phase before handing it
 * to the portlet stub. The constructor sorts filter descriptors into one list per phase (action,
 * event, render, resource). Each runFilterChain overload either calls the stub directly when its
 * list is empty or creates a fresh inner chain object that walks that list. The chains read the
 * outer lists directly, so every chain built from one generator shares them, while size and
 * toDescription report on the original descriptor list.
 */
package com.bea.portlet.container;

import com.bea.portlet.container.descriptor.FilterDescriptor;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.filter.ActionFilter;
import javax.portlet.filter.EventFilter;
import javax.portlet.filter.FilterChain;
import javax.portlet.filter.RenderFilter;
import javax.portlet.filter.ResourceFilter;

/**
 * Provides the necessary classes and methods to run an appropriate Filter chain based on the
 * portlet request's lifecycle.  {@link #runFilterChain(ActionRequest, ActionResponse, PortletStub)},
 * {@link #runFilterChain(EventRequest,EventResponse,PortletStub)},
 * {@link #runFilterChain(RenderRequest, RenderResponse, PortletStub, ContainerRequest)}, and
 * {@link #runFilterChain(ResourceRequest, ResourceResponse, PortletStub)} are the key methods
 * in this class.  Each method has a matching subclass of {@link javax.portlet.filter.FilterChain},
 * {@link ActionFilterChain}, {@link EventFilterChain} {@link RenderFilterChain}, and
 * {@link ResourceFilterChain} respectively, that actually step through the filters and finally
 * call the lifecycle method on the stub.  Each subclass of {@link javax.portlet.filter.FilterChain}
 * is set up as a inner class of this one.
 */
class FilterChainGenerator {
    /**
     * Phase names passed to the formatter, so a wrong-lifecycle error can name both the call
     * received and the chain's own phase.
     */
    private static final String ACTION = "action";
    private static final String EVENT = "event";
    private static final String RENDER = "render";
    private static final String RESOURCE = "resource";

    /**
     * Shared by all instances and chains to build the text of every IllegalStateException thrown
     * here.
     */
    private static IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.
            getContainerFormatter();

    /**
     * Filters per phase, kept in descriptor order; a chain calls them by index, so this order is
     * the order in which filters run.
     */
    private ArrayList<ActionFilter> actionFilters = new ArrayList<ActionFilter>();
    private ArrayList<EventFilter> eventFilters = new ArrayList<EventFilter>();
    private ArrayList<RenderFilter> renderFilters = new ArrayList<RenderFilter>();
    private ArrayList<ResourceFilter> resourceFilters = new ArrayList<ResourceFilter>();
    /**
     * The caller's list is stored as given, not copied here, so size and toDescription read it
     * while the four lists above stay as built by the constructor.
     */
    private List<FilterDescriptor> appliedFilters;

	protected FilterChainGenerator(List<FilterDescriptor> filters) {

        // A descriptor flagged for several phases is added to each matching list. The cast throws
        // ClassCastException if the initialized filter does not implement that phase's filter
        // interface, so the flags must match the filter class.
        for (FilterDescriptor descriptor: filters) {
            if(descriptor.filterAction())
                actionFilters.add((ActionFilter)descriptor.getInitializedFilter());
            if(descriptor.filterEvent())
                eventFilters.add((EventFilter)descriptor.getInitializedFilter());
            if(descriptor.filterRender())
                renderFilters.add((RenderFilter)descriptor.getInitializedFilter());
            if(descriptor.filterResource())
                resourceFilters.add((ResourceFilter)descriptor.getInitializedFilter());
        }

        this.appliedFilters = filters;
	}
	
	protected void runFilterChain(ActionRequest request, ActionResponse response, PortletStub stub)
			throws IOException, PortletException {
        // With no action filters no chain object is needed, and the stub is called directly; the
        // other three overloads follow the same pattern.
        if(actionFilters.size() == 0) {
            stub.doAction(request, response);
        } else {
            // A new chain is built per request because the chain keeps its position in a counter
            // that is never reset.
            FilterChain chain = new ActionFilterChain(stub);
            chain.doFilter(request, response);
        }
	}

	protected void runFilterChain(EventRequest request, EventResponse response, PortletStub stub)
			throws IOException, PortletException {
        if(eventFilters.size() == 0) {
            stub.doEvent(request, response);
        } else {
            FilterChain chain = new EventFilterChain(stub);
            chain.doFilter(request, response);
        }
	}

	/**
	 * Unlike the other phases, render also carries the ContainerRequest, which the chain holds
	 * until its final call to the stub.
	 */
	protected void runFilterChain(RenderRequest request, RenderResponse response, PortletStub stub, ContainerRequest containerRequest)
			throws IOException, PortletException {
        if(renderFilters.size() == 0) {
            stub.doRender(request, response, containerRequest);
        } else {
            FilterChain chain = new RenderFilterChain(stub, containerRequest);
            chain.doFilter(request, response);
        }
	}

	protected void runFilterChain(ResourceRequest request, ResourceResponse response, PortletStub stub)
			throws IOException, PortletException {
        if(resourceFilters.size() == 0) {
            stub.doResource(request, response);
        } else {
            FilterChain chain = new ResourceFilterChain(stub);
            chain.doFilter(request, response);
        }
	}
	
	/**
	 * Base for the four chains: each subclass overrides only its own phase's doFilter, so a
	 * request of another phase falls to one of these methods and throws. For example, an
	 * ActionFilterChain given a RenderRequest reports RENDER as the call and ACTION as the chain's
	 * lifecycle.
	 */
	protected class BaseFilterChainImpl implements FilterChain {

        private String lifecycle;

        protected BaseFilterChainImpl(String lifecycle) {
            this.lifecycle = lifecycle;
        }
		public void doFilter(ActionRequest request, ActionResponse response)
				throws PortletException, IOException {
			throw new IllegalStateException(formatter.filterChainWrongLifecycle(ACTION, lifecycle));
		}

		public void doFilter(EventRequest request, EventResponse response)
				throws PortletException, IOException {
            throw new IllegalStateException(formatter.filterChainWrongLifecycle(EVENT, lifecycle));
		}

		public void doFilter(RenderRequest request, RenderResponse response)
				throws PortletException, IOException {
            throw new IllegalStateException(formatter.filterChainWrongLifecycle(RENDER, lifecycle));
		}

		public void doFilter(ResourceRequest request, ResourceResponse response)
				throws PortletException, IOException {
            throw new IllegalStateException(formatter.filterChainWrongLifecycle(RESOURCE, lifecycle));
		}
	}
	
	protected class ActionFilterChain extends BaseFilterChainImpl {

		/**
		 * Index of the filter last invoked; it starts at -1 so the first doFilter call moves to
		 * filter 0.
		 */
		private int filterNumber = -1;
		private PortletStub stub;
		
		protected ActionFilterChain(PortletStub stub) {
            super(ACTION);
			this.stub = stub;
		}
		
		/**
		 * Each call advances one step: with two filters, call 1 runs filter 0, which calls back to
		 * run filter 1, whose call reaches index 2, equal to the size, and invokes the stub. A
		 * filter that never calls doFilter ends the chain there, and the portlet is not invoked.
		 */
		public void doFilter(ActionRequest request, ActionResponse response)
				throws PortletException, IOException {
			++filterNumber;
			if (filterNumber < actionFilters.size()) {
				actionFilters.get(filterNumber).doFilter(request, response, this);
			} else {
                // An index past the size means doFilter was called again after the stub ran, for
                // example by a filter calling the chain twice; that call throws instead of running
                // the portlet a second time.
                if (filterNumber != actionFilters.size()) {
                    throw new IllegalStateException(formatter.doFilterCalledIllegally());
                }
                stub.doAction(request, response);
            }
		}
	}
	
	/**
	 * Same stepping as ActionFilterChain, over eventFilters and ending in doEvent.
	 */
	protected class EventFilterChain extends BaseFilterChainImpl {

		private int filterNumber = -1;
		private PortletStub stub;
		
		protected EventFilterChain(PortletStub stub) {
            super(EVENT);
			this.stub = stub;
		}

		public void doFilter(EventRequest request, EventResponse response)
				throws PortletException, IOException {
			++filterNumber;
			if (filterNumber < eventFilters.size()) {
				eventFilters.get(filterNumber).doFilter(request, response, this);
			} else {
                if (filterNumber != eventFilters.size()) {
                    throw new IllegalStateException(formatter.doFilterCalledIllegally());
                }
                stub.doEvent(request, response);
            }
		}
	}
	
	/**
	 * Same stepping as ActionFilterChain, over renderFilters; the ContainerRequest is passed only
	 * to the final doRender call.
	 */
	protected class RenderFilterChain extends BaseFilterChainImpl {

		private int filterNumber = -1;
		private PortletStub stub;
		private ContainerRequest containerRequest;
		
		protected RenderFilterChain(PortletStub stub, ContainerRequest containerRequest) {
            super(RENDER);
			this.stub = stub;
			this.containerRequest = containerRequest;
		}

		public void doFilter(RenderRequest request, RenderResponse response)
				throws PortletException, IOException {
			++filterNumber;
			if (filterNumber < renderFilters.size()) {
				renderFilters.get(filterNumber).doFilter(request, response, this);
			} else {
                if (filterNumber != renderFilters.size()) {
                    throw new IllegalStateException(formatter.doFilterCalledIllegally());
                }
                stub.doRender(request, response, containerRequest);
            }
		}
	}

	/**
	 * Same stepping as ActionFilterChain, over resourceFilters and ending in doResource.
	 */
	protected class ResourceFilterChain extends BaseFilterChainImpl {

		private int filterNumber = -1;
		private PortletStub stub;
		
		protected ResourceFilterChain(PortletStub stub) {
            super(RESOURCE);
			this.stub = stub;
		}
		
		public void doFilter(ResourceRequest request, ResourceResponse response)
				throws PortletException, IOException {
			++filterNumber;
			if (filterNumber < resourceFilters.size()) {
				resourceFilters.get(filterNumber).doFilter(request, response, this);
			} else {
                if (filterNumber != resourceFilters.size()) {
                    throw new IllegalStateException(formatter.doFilterCalledIllegally());
                }
                stub.doResource(request, response);
            }
		}
	}

    /**
     * Counts every applied descriptor, including one flagged for no phase, so it can differ from
     * the total of the four lists.
     */
    public int size() {
        return this.appliedFilters.size();
    }

    /**
     * Builds an ordered map for display: action entries first, then event, render and resource,
     * each numbered from 1 in descriptor order, giving keys such as "Action filter #1", "Action
     * filter #2", "Event filter #1". A descriptor flagged for two phases appears under both.
     */
    public LinkedHashMap<String, Object> toDescription() {
        LinkedHashMap<String, Object> desc = new LinkedHashMap<String, Object>();

        // The sizes serve only as capacity hints; the lists are refilled from appliedFilters so
        // each entry holds the descriptor rather than the filter instance.
        List<FilterDescriptor> action = new ArrayList<FilterDescriptor>(actionFilters.size());
        List<FilterDescriptor> event = new ArrayList<FilterDescriptor>(eventFilters.size());
        List<FilterDescriptor> render = new ArrayList<FilterDescriptor>(renderFilters.size());
        List<FilterDescriptor> resource = new ArrayList<FilterDescriptor>(resourceFilters.size());

        for(FilterDescriptor descriptor : this.appliedFilters) {
            if(descriptor.filterAction())
                action.add(descriptor);
            if(descriptor.filterEvent())
                event.add(descriptor);
            if(descriptor.filterRender())
                render.add(descriptor);
            if(descriptor.filterResource())
                resource.add(descriptor);
        }

        // The counter is reset before each phase so numbering restarts at 1.
        int i = 1;
        for(FilterDescriptor descriptor : action)
            desc.put("Action filter #"+Integer.toString(i++), descriptor.toDescription());
        i = 1;
        for(FilterDescriptor descriptor : event)
            desc.put("Event filter #"+Integer.toString(i++), descriptor.toDescription());
        i = 1;
        for(FilterDescriptor descriptor : render)
            desc.put("Render filter #"+Integer.toString(i++), descriptor.toDescription());
        i = 1;
        for(FilterDescriptor descriptor : resource)
            desc.put("Resource filter #"+Integer.toString(i++), descriptor.toDescription());

        return desc;
    }

}
