/*
 * Exposes shell commands that each map to a Step and hand it to the flow manager through runStep,
 * which turns exceptions into log output and then calls execute on the configuration holder. At
 * startup, init reads debug.mode once to pick the log level. exec and admin choose a step from
 * their string options and log a warning when nothing matches.
 */
package com.sollerex.indepth.cli.runner;

import com.sollerex.a.a.n;
import com.sollerex.indepth.cli.config.ConfigurationHolder;
import com.sollerex.indepth.cli.config.LoggingSetup;
import com.sollerex.indepth.cli.dialog.flow.DialogFlowManager;
import com.sollerex.indepth.cli.exception.CliException;

import java.util.Arrays;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.shell.standard.ShellComponent;
import org.springframework.shell.standard.ShellMethod;
import org.springframework.shell.standard.ShellOption;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Bean classed used to define all commands availables under the sollerex
 * spring-shell shell.
 * @see #project()
 * @see #rules()
 * @see #register()
 * @see #signin()
 * @see #exec(String)
 * @see #run()
 * @see #ruleHelp()
 *
 */
@ShellComponent
public class CommandRunner 
{
	private static final Logger log = n.a(CommandRunner.class);
	/**
	 * User-facing messages go to this named logger, while detailed messages and stack traces go to
	 * log.
	 */
	private static final Logger cliLogger = n.a("com.sollerex.cli");

	
	@Autowired
	ConfigurationHolder defaultConfiguration;
	
	@Autowired
	DialogFlowManager dialogFlowManager;

	/**
	 * Every constant is SEQUENTIAL except SETUP_EXECUTE, which passes CONDITIONNAL to the second
	 * constructor.
	 */
	public enum Step 
	{
		START,
		PRE_SETUP,
		SETUP, 
		POST_SETUP,
		PRE_AGREEMENT,
		AGREEMENT, 
		SETUP_EXECUTE(WorkflowType.CONDITIONNAL), 
		PRE_EXECUTE,
		EXECUTE,
		POST_EXECUTE, 
		PROJECT,
		RULEDEF,
		SIGNIN,
		REGISTER,
		UNREGISTER,
		EXECUTION_HISTORY,
		LICENCE,
		EXECUTION_DETAILS,
		EXECUTION_RESULTS,
		ADMIN_EXECUTION_DELETE,
		ADMIN_USER_DELETE,
		ADMIN_USERS_LIST,
		ADMIN_PROJECTS_LIST,
		ADMIN_ENTREPRISES_LIST,
		ADMIN_ENTREPRISES_DELETE,
		HELP,
		NO_OP,
		UNUSED,
		END;

		WorkflowType workflowType;
		
		private Step() 
		{
			this.workflowType = WorkflowType.SEQUENTIAL;
		}
		
		private Step(WorkflowType workflowType) 
		{
			this.workflowType = workflowType;
		}
		
		/**
		 * Lower-cases the constant name, so EXECUTION_HISTORY gives execution_history.
		 */
		public String getName() 
		{
			return this.name().toLowerCase();
		}
		
		/**
		 * Matches the exact constant name and is case-sensitive, so "SETUP" finds SETUP, while the
		 * lower-case text from getName or a null argument yields an empty Optional.
		 */
		public static Optional<Step> getByName(String stepName)
		{
			return Arrays
					.stream(Step.values())
					.filter(wfs -> wfs.name()
							.equals(stepName))
					.findFirst();
		}

		public WorkflowType getWorkflowType() 
		{
			return this.workflowType;
		}
	}

	
	
	public enum WorkflowType 
	{
		SEQUENTIAL, CONDITIONNAL
	}
	
	/**
	 * Initialize the log level according to the debug mode setting
	 */
	@PostConstruct
	public void init() 
	{
		// Boolean.valueOf is true only for "true" in any letter case, so a missing key or a value
		// like "yes" leaves the level at INFO.
		boolean isDebugMode = Boolean.valueOf(defaultConfiguration.get("debug.mode", "false"));
		
		LoggingSetup.setup(toLevel(isDebugMode));
	}

	
    private Level toLevel(boolean isDebug)
    {
    	return isDebug ? Level.FINE : Level.INFO;
    }
	
	/**
	 * Not annotated with ShellMethod, so it is not offered as a shell command, but it runs the
	 * SETUP step through the same error handling.
	 */
	public void setup()
	{
		runStep(Step.SETUP);
	}

	@ShellMethod("Create or update a project")
	public void project() 
	{
		runStep(Step.PROJECT);
	}
	
	@ShellMethod("Select rules to apply")
	public void rules() 
	{
		runStep(Step.RULEDEF);
	}


	@ShellMethod("Register new user")
	public void register() 
	{
		runStep(Step.REGISTER);
	}

	@ShellMethod("Unregister user")
	public void unregister() 
	{
		runStep(Step.UNREGISTER);
	}

	@ShellMethod("Signin")
	public void signin() 
	{
		runStep(Step.SIGNIN);
	}
	
	@ShellMethod("Run a transformation")
	public void run() 
	{
		runStep(Step.EXECUTE);
	}
	
	@ShellMethod("Displays information corresponding to the command [history|summary|details] respectively \n"
			+ " - The history of executions;\n"
			+ " - The summary of an execution;\n"
			+ " - The detail of an execution;")
	public void exec(@ShellOption({"-n", "--name"}) String command) 
	{
		// Matching is exact, so "History" or any other text runs no step and only logs a warning.
		if(command.equals("history")) 
			runStep(Step.EXECUTION_HISTORY);
		
		else if(command.equals("details")) 
			runStep(Step.EXECUTION_DETAILS);
		else if(command.equals("summary")) 
			runStep(Step.EXECUTION_RESULTS);
		else 
			cliLogger.warning(String.format("The command %s is unknown", command));
	}
		
	@ShellMethod("Admin Commands")
	public void admin(@ShellOption String target, @ShellOption(defaultValue = "__NULL__") String action) 
	{
		// __NULL__ is the Spring Shell marker for a null default, so action is null when omitted.
		// The constant-first equals keeps each test null-safe, and an omitted action falls through
		// to the warning, as with "admin users".
		if(target.equals("exec") && "delete".equals(action)) 
			runStep(Step.ADMIN_EXECUTION_DELETE);
		else if(target.equals("users") && "delete".equals(action)) 
			runStep(Step.ADMIN_USER_DELETE);
		else if(target.equals("users") && "list".equals(action)) 
			runStep(Step.ADMIN_USERS_LIST);
		else if(target.equals("projects") && "list".equals(action)) 
			runStep(Step.ADMIN_PROJECTS_LIST);
		else if(target.equals("entreprises") && "list".equals(action)) 
			runStep(Step.ADMIN_ENTREPRISES_LIST);
		else if(target.equals("entreprises") && "delete".equals(action)) 
			runStep(Step.ADMIN_ENTREPRISES_DELETE);
		else 
			cliLogger.warning(String.format("The command %s is unknown", target));
	}
	
	@ShellMethod("Show the help of a rule")
	public void ruleHelp() 
	{
		runStep(Step.HELP);
	}
	
	@ShellMethod("Show license information")
	public void license() 
	{
		runStep(Step.LICENCE);
	}
	
	/**
	 * Execute a specified step and restore the application to a ready state. 
	 * Handles certain Exception :
	 * <br>- the CLI exceptions (the fatal one exits the application)
	 * <br>- {@link HttpClientErrorException} 
	 * <br>- {@link Exception}  
	 * 
	 * @param step Step identifier to be execute
	 */
	private void runStep(Step step) 
	{
		try 
		{
			this.dialogFlowManager.execute(step);
			
		}
		catch(CliException rte)
		{
			// Non-fatal CLI errors show the short message to the user and keep the shell running.
			this.cliLogger.info(rte.getMessage());
			this.log.log(Level.WARNING, rte.getDetailledMessage());
			return;
		}
		catch(com.sollerex.indepth.cli.exception.FatalCliException arte)
		{
			this.cliLogger.info(arte.getMessage());
			this.log.log(Level.WARNING, arte.getDetailledMessage());
			// Fatal errors end the process with status -1 after logging.
			System.exit(-1);
			return;
		}
		catch(HttpClientErrorException cee)
		{
			// Client HTTP errors are logged only to the detail logger, with nothing sent to the
			// user-facing one.
			this.log.log(Level.WARNING, cee.getMessage());
			return;
		}
		catch (Exception e) 
		{
			// Any other exception is reported to the user with a prefix and logged with its stack
			// trace.
			this.cliLogger.info("Unhandled error : "+ e.getMessage());
			this.log.log(Level.WARNING, e.getMessage(), e);
			return;
		}
		finally
		{
			// Runs after the try block completes or a non-fatal handler returns, so the holder's
			// execute is called after each such outcome.
			defaultConfiguration.execute();
		}
	}
}
