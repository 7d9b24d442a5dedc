package com.selbelor.mmit_tools;

		/**
		 * Whenever Button has been clicked 
		 * it sends notification to the user 
		 * through button pressed which 
		 * will provide info of the button which has 
		 * been clicked at that time and it also notify 
		 * to refresh screen after this.
		 * 
		 */
		public interface MmitButtonCallback 
		{
			/**
			 * Whenever your button is pressed 
			 * it is called and give notification 
			 * of button which has been pressed.
			 * 
			 * @param aButtonId
			 * @return Boolean : Returns true if refresh is needed after this.
			 */
			public boolean buttonPressed(int aButtonId);
			
			/**
			 * Whenever your button is Clicked it will
			 * notify the user to call your refresh()
			 * function.
			 * So that you can call your refresh function.
			 * 
			 */
			public boolean refresh();
		}
